/*
 * Shows a nine-button favourites panel as a dialog and runs the action stored for each button.
 * onViewCreated reads a MyBO from SharedPrefs under "favouriteBO", fills in a default nine-slot
 * list when it is empty, and draws each slot's icon and shortened label, skipping the centre slot,
 * which closes the panel. onClick either passes a configured slot to handleClick, which switches
 * on the ActionType to toggle a setting or launch another screen, or opens ActionSelectionActivity
 * with request code 1008. onActivityResult takes the chosen action back, writes it into the saved
 * MyBO, saves it again and redraws that single slot.
 */
package belbenor.easytouch.dialogues;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbenor.easytouch.AdminRegisterActivity;
import belbenor.easytouch.DummyActivity;
import belbenor.easytouch.PermissionHandlingActivity;
import belbenor.easytouch.R;
import belbenor.easytouch.RocketActivity;
import belbenor.easytouch.ScreenLightActivity;
import belbenor.easytouch.ScreenShotActivityNew;
import belbenor.easytouch.TransparentActivity;
import belbenor.easytouch.VolumeControlActivity;
import belbenor.easytouch.applicationmanager.AppInfoProvider;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.actionenum.PanelViewType;
import belbenor.easytouch.easytouch.adapters.PanelAdapter;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.ui.ActionSelectionActivity;
import belbenor.easytouch.recievers.AdminReceiver;
import belbenor.easytouch.services.BackKeyService;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.AccessibilityUtil;
import belbenor.easytouch.utils.BluetoothUtil;
import belbenor.easytouch.utils.FlashLightUtil;
import belbenor.easytouch.utils.FlashLightUtilForL;
import belbenor.easytouch.utils.GPSUtil;
import belbenor.easytouch.utils.OtherUtil;
import belbenor.easytouch.utils.RotationUtil;
import belbenor.easytouch.utils.WifiUtil;

public class FavouriteFragment extends DialogFragment implements
		View.OnClickListener,View.OnLongClickListener {

	/**
	 * Panel container whose background alpha is set from the stored "panelOpacity" preference.
	 */
	private LinearLayout rootPanel;
	/**
	 * The nine buttons are kept in fields so handleClick can receive the tapped one and swap its
	 * icon after a toggle.
	 */
	private ImageButton oneIB;
	private ImageButton twoIB;
	private ImageButton threeIB;
	private ImageButton fourIB;
	private ImageButton fiveIB;
	private ImageButton sixIB;
	private ImageButton sevenIB;
	private ImageButton eightIB;
	private ImageButton nineIB;
	/**
	 * Set in both onActivityCreated and onViewCreated; every action in handleClick uses it, so it
	 * must be set before any click arrives.
	 */
	private Context mContext;
	/**
	 * Panel model loaded in onViewCreated and refreshed by onActivityResult; position i of its
	 * button list belongs to the button at idsNine[i].
	 */
	private MyBO favouriteBO = null;
	
	/**
	 * Button view ids in grid order, row by row; index 4 is the centre button, which closes the
	 * panel instead of running an action.
	 */
	int[] idsNine = new int[]{R.id.nine_one,R.id.nine_two,R.id.nine_three,R.id.nine_four,R.id.nine_five,R.id.nine_six,R.id.nine_seven,R.id.nine_eight,R.id.nine_nine};
	/**
	 * Label ids parallel to idsNine, so the same index finds a button and the text under it.
	 */
	int[] idsTvNine = new int[]{R.id.tv_one,R.id.tv_two,R.id.tv_three,R.id.tv_four,R.id.tv_five,R.id.tv_six,R.id.tv_seven,R.id.tv_eight,R.id.tv_nine};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() can be null before the fragment is attached, so the host window is only
		// resized when it exists.
		if(getActivity()!=null){
			getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// The anonymous Dialog overrides back handling: pressing back finishes the whole host
		// activity rather than only dismissing this dialog.
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				if (getActivity()!=null) {
					getActivity().finish();
				}
			}
		};
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Activity context used by the click handlers for intents, toasts and system services.
		mContext = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Taps outside the panel do not close it; only the centre button or back does.
		getDialog().setCanceledOnTouchOutside(false);
		return inflater.inflate(R.layout.dialog_favourite,container,false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set again here because onViewCreated runs before onActivityCreated, and the drawing loop
		// below already needs a context.
		mContext = getActivity();
		
		// Overrides the MATCH_PARENT height set in onCreate, so the host window becomes full width
		// but only as tall as its content.
		getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

		//Remove title bar
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Set transparent background
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		setStyle(STYLE_NO_FRAME, android.R.style.Theme);
		
		rootPanel = (LinearLayout) view.findViewById(R.id.ll_panel_root);
		// mutate() gives this view its own copy of the background drawable, so the alpha change
		// does not reach other views sharing that resource; the alpha runs 0 to 255 and defaults
		// to 160.
		rootPanel.getBackground().mutate().setAlpha(SharedPrefs.read("panelOpacity", 160));
		
		// The TypeToken carries the full generic type of MyBO so the stored object can be read
		// back as a MyBO.
		Type _type = new TypeToken<MyBO>() {
		}.getType();
		favouriteBO = (MyBO) SharedPrefs.readAnyTypeOfObject("favouriteBO",_type);
		
		if (favouriteBO !=null) {
			// A saved model with no buttons gets the default nine-slot list, so the loop below and
			// onClick always see a full list.
			if (favouriteBO .getButtonBOs() == null
					|| favouriteBO .getButtonBOs().size() == 0) {
				favouriteBO .setButtonBOs(returnFirstPanel(PanelViewType.NINE_BUTTON));
			}
			List<ButtonBO> buttonBOList = favouriteBO.getButtonBOs();
			
			
			// The loop reads slots 0 to 8 with get(i), so the list must hold at least nine
			// entries; the default list from returnFirstPanel has exactly nine.
			if (buttonBOList != null && buttonBOList.size() > 0){
				for(int i=0;i<idsNine.length;i++) {
					// Slot 4 is the centre button, whose icon and label come from the layout and
					// are never replaced.
					if (i != 4) {
						ButtonBO buttonBO = buttonBOList.get(i);
						ImageButton imageButton = (ImageButton) view.findViewById(idsNine[i]);
						TextView textOnButton = (TextView) view.findViewById(idsTvNine[i]);
						try {
							// App slots draw the installed app's icon and name; every other action
							// draws its fixed icon and text from ActionType.
							if (buttonBO.getActionType() == ActionType.APP_ATTACHED) {
								imageButton.setImageDrawable(AppInfoProvider.getAppIcon(mContext, buttonBO.getAppPackageName()));
								String appName = AppInfoProvider.getAppName(mContext, buttonBO.getAppPackageName());
								// Labels are cut to at most six characters, so a ten-letter name
								// such as "Calculator" shows as "Calcul", while "Maps" stays
								// whole.
								textOnButton.setText(appName.substring(0, Math.min(6, appName.length())));
							} else {
								imageButton.setImageResource(ActionType.getIcon(mContext, buttonBO.getActionType()));
								String buttonText = ActionType.getTextOnButton(buttonBO.getActionType());
								textOnButton.setText(buttonText.substring(0, Math.min(6, buttonText.length())));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}

		oneIB = (ImageButton) view.findViewById(R.id.nine_one);
		twoIB = (ImageButton) view.findViewById(R.id.nine_two);
		threeIB = (ImageButton) view.findViewById(R.id.nine_three);
		fourIB = (ImageButton) view.findViewById(R.id.nine_four);
		fiveIB = (ImageButton) view.findViewById(R.id.nine_five);
		sixIB = (ImageButton) view.findViewById(R.id.nine_six);
		sevenIB = (ImageButton) view.findViewById(R.id.nine_seven);
		eightIB = (ImageButton) view.findViewById(R.id.nine_eight);
		nineIB = (ImageButton) view.findViewById(R.id.nine_nine);
		// All nine buttons share this fragment as click listener; onClick tells them apart by view
		// id.
		oneIB.setOnClickListener(this);
		twoIB.setOnClickListener(this);
		threeIB.setOnClickListener(this);
		fourIB.setOnClickListener(this);
		fiveIB.setOnClickListener(this);
		sixIB.setOnClickListener(this);
		sevenIB.setOnClickListener(this);
		eightIB.setOnClickListener(this);
		nineIB.setOnClickListener(this);

		// Long clicks go to onLongClick, which does not consume them.
		oneIB.setOnLongClickListener(this);
		twoIB.setOnLongClickListener(this);
		threeIB.setOnLongClickListener(this);
		fourIB.setOnLongClickListener(this);
		fiveIB.setOnLongClickListener(this);
		sixIB.setOnLongClickListener(this);
		sevenIB.setOnLongClickListener(this);
		eightIB.setOnLongClickListener(this);
		nineIB.setOnLongClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every case except the centre one follows the same rule: if the list has an entry at that
		// index and its action is not NONE, run it through handleClick with the index as
		// appPosition; otherwise open ActionSelectionActivity to choose an action for that index.
		switch (v.getId()) {
		//First Row
		case R.id.nine_one:
			
			// The size check keeps get(0) in range when the list is short; a NONE slot counts as
			// empty and leads to the action picker.
			if (favouriteBO.getButtonBOs() !=null && favouriteBO.getButtonBOs().size() > 0  && favouriteBO.getButtonBOs().get(0).getActionType() != ActionType.NONE) {
				handleClick(oneIB,favouriteBO.getButtonBOs().get(0).getActionType(),0,0);
			}else{
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					// panelIndex is always 0 here, since this dialog has one panel, and
					// buttonIndex is read back in onActivityResult to find the slot to update.
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 0);
					// Started through the host activity, so request 1008's result is delivered to
					// the activity's onActivityResult, not straight to this fragment.
					getActivity().startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			
			break;
		case R.id.nine_two:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 1
					&& favouriteBO.getButtonBOs().get(1).getActionType() != ActionType.NONE) {
				handleClick(twoIB,
						favouriteBO.getButtonBOs().get(1).getActionType(), 1,
						0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 1);
					getActivity().startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		case R.id.nine_three:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 2
					&& favouriteBO.getButtonBOs().get(2).getActionType() != ActionType.NONE) {
				handleClick(threeIB,
						favouriteBO.getButtonBOs().get(2).getActionType(), 2, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 2);
					// Started through the fragment itself, so request 1008's result comes back to
					// this fragment's onActivityResult.
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		//Second Row
		case R.id.nine_four:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 3
					&& favouriteBO.getButtonBOs().get(3).getActionType() != ActionType.NONE) {
				handleClick(fourIB,
						favouriteBO.getButtonBOs().get(3).getActionType(), 3, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 3);
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		// The centre button never runs an action: it closes the dialog and finishes the host
		// activity, the same as pressing back.
		case R.id.nine_five:
			try {
				dismiss();
				if (getActivity()!=null) {
					getActivity().finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.nine_six:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 5
					&& favouriteBO.getButtonBOs().get(5).getActionType() != ActionType.NONE) {
				handleClick(sixIB,
						favouriteBO.getButtonBOs().get(5).getActionType(), 5, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 5);
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		//Third Row
		case R.id.nine_seven:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 6
					&& favouriteBO.getButtonBOs().get(6).getActionType() != ActionType.NONE) {
				handleClick(sevenIB,
						favouriteBO.getButtonBOs().get(6).getActionType(), 6, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 6);
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		case R.id.nine_eight:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 7
					&& favouriteBO.getButtonBOs().get(7).getActionType() != ActionType.NONE) {
				handleClick(eightIB,
						favouriteBO.getButtonBOs().get(7).getActionType(), 7, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 7);
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		case R.id.nine_nine:
			if (favouriteBO.getButtonBOs() != null && favouriteBO.getButtonBOs().size() > 8
					&& favouriteBO.getButtonBOs().get(8).getActionType() != ActionType.NONE) {
				handleClick(nineIB,
						favouriteBO.getButtonBOs().get(8).getActionType(), 8, 0);
			} else {
				if (mContext != null) {
					Intent actionSelectionIntent = new Intent(mContext,
							ActionSelectionActivity.class);
					actionSelectionIntent.putExtra("panelIndex", 0);
					actionSelectionIntent.putExtra("buttonIndex", 8);
					startActivityForResult(actionSelectionIntent,
							1008);
				}
			}
			break;
		}
	}

	/**
	 * Builds the default nine-slot layout: ROTATION at slot 4 and BACK at slot 6, NONE in the
	 * other seven, so a fresh panel has only BACK as a usable button, because slot 4 is the close
	 * button.
	 */
	private List<ButtonBO> returnFirstPanel(PanelViewType panelViewType){
		List<ButtonBO> buttonBOList = new ArrayList<>();
		ActionType[] actions = {ActionType.NONE,ActionType.NONE,ActionType.NONE
				,ActionType.NONE,ActionType.ROTATION,ActionType.NONE,
				ActionType.BACK,ActionType.NONE,ActionType.NONE};
		for (ActionType actionType:actions){
			buttonBOList.add(new ButtonBO(actionType,true));
		}

		return buttonBOList;
	}


	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles the picker's request 1008 and ignores cancelled or failed results.
		if(requestCode == 1008 && resultCode == Activity.RESULT_OK){
			
			// Slot to update; a missing extra falls back to 0, the top-left button.
			int buttonPosition = data.getIntExtra("buttonIndex", 0);
			String appPackageName="";
			ActionType buttonActionType = (ActionType) data.getSerializableExtra("buttonActionType");
			// Only the APPS action carries a package name; other actions keep appPackageName as an
			// empty string.
			if (buttonActionType == ActionType.APPS) {
				appPackageName = data.getStringExtra("appPackageName");
			}
			Type _type = new TypeToken<MyBO>(){}.getType();
			// The model is read again from preferences, changed and saved back, so the stored copy
			// stays the source of truth and the in-memory favouriteBO is updated from it
			// afterwards.
			MyBO savedBO = (MyBO) SharedPrefs.readAnyTypeOfObject("favouriteBO", _type);
			
			if (savedBO != null) {
				// Uses the same parallel id arrays as onViewCreated, so buttonPosition 7 finds
				// nine_eight and tv_eight.
				ImageView imageButton = (ImageView) getView()
						.findViewById(idsNine[buttonPosition]);
				TextView textView = (TextView) getView()
						.findViewById(idsTvNine[buttonPosition]);
				// As in onViewCreated, an empty saved list is replaced with the default nine slots
				// before indexing into it.
				if (savedBO.getButtonBOs() == null || savedBO.getButtonBOs().size()==0) {
					savedBO.setButtonBOs(returnFirstPanel(PanelViewType.NINE_BUTTON));
				}
				if (buttonActionType == ActionType.APPS) {
					// A picked app is stored as APP_ATTACHED with its package name, the form that
					// onViewCreated and handleClick check for.
					savedBO.getButtonBOs().get(buttonPosition).setAppPackageName(appPackageName);
					savedBO.getButtonBOs().get(buttonPosition).setActionType(ActionType.APP_ATTACHED);
						imageButton.setImageDrawable(AppInfoProvider.getAppIcon(mContext,savedBO.getButtonBOs().get(buttonPosition).getAppPackageName()));
					
					
					
					String appName = AppInfoProvider.getAppName(mContext,savedBO.getButtonBOs().get(buttonPosition).getAppPackageName());
					// Same six-character cut as the initial drawing.
					textView.setText(appName.substring(0, Math.min(6, appName.length())));
					
				}
				else{
					savedBO.getButtonBOs().get(buttonPosition).setActionType(buttonActionType);
					imageButton.setImageResource(ActionType.getIcon(mContext,buttonActionType));
					textView.setText(ActionType.getTextOnButton(savedBO.getButtonBOs().get(buttonPosition).getActionType()));
				}
				
				// Persisted first, then the in-memory list is replaced, so the next onClick sees
				// the new action without reloading.
				SharedPrefs.saveAnyTypeOfObject("favouriteBO",savedBO);
				favouriteBO.setButtonBOs(savedBO.getButtonBOs());
			}
		}
		
	}
	/**
	 * appPosition is used only by APP_ATTACHED, to find the package name in favouriteBO.
	 * imageButton gets the new state icon for the toggle actions.
	 */
	private void handleClick(ImageButton imageButton,ActionType actionType,int appPosition,int screenPosition){
		// Each case runs one action; many end with dismiss() so the panel closes once the action
		// has started, and actions that need a permission or special access open a settings or
		// permission screen instead.
		switch (actionType) {
			case NONE: //Launch Easy Touch For Selection
				// Opens this app's own launcher screen.
				Intent ownAppIntent = mContext.getPackageManager().getLaunchIntentForPackage("belbenor.easytouch");
				mContext.startActivity(ownAppIntent);
				break;
			case HOME:
				dismiss();
				OtherUtil.goToHome(mContext);
				break;
			case RECENT:
				dismiss();
				// Recent apps only works through the BackKeyService accessibility service; when it
				// is enabled the service is started with a "com.RecentPress" action, otherwise the
				// user is sent to the accessibility settings.
				if(AccessibilityUtil.isAccessibilityEnabled(mContext,"belbenor.easytouch/.services.BackKeyService")){
					Intent intent = new Intent(mContext, BackKeyService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("com.RecentPress");
					mContext.startService(intent);
				}else{
					Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
					accessibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(accessibilityIntent);

					// The hint screen is launched half a second after the settings screen, so it
					// starts second; CLEAR_TASK clears any task TransparentActivity already has.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								Intent transIntent = new Intent(mContext,TransparentActivity.class);
								transIntent.putExtra("messageToShowKey", "Enable Easy Touch Pro for recent apps");
								transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								mContext.startActivity(transIntent);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					},500);

				}

				break;
			case BACK:
				try{
					// Same pattern as RECENT, with a "com.BackPress" action, but the dialog is
					// dismissed only after the whole attempt, including when an exception is
					// caught.
					if(AccessibilityUtil.isAccessibilityEnabled(mContext,"belbenor.easytouch/.services.BackKeyService")){
						Intent intent = new Intent(mContext, BackKeyService.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("com.BackPress");
						mContext.startService(intent);
					}else{
						Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
						accessibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(accessibilityIntent);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Intent transIntent = new Intent(mContext,TransparentActivity.class);
									transIntent.putExtra("messageToShowKey", mContext.getString(R.string.back_key_description));
									transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									mContext.startActivity(transIntent);
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						},500);
					}

				}catch (Exception e){
					e.printStackTrace();
				}
				dismiss();

				break;
			case NOTIFICATION:
				try {
					// The secure setting lists the enabled notification listeners; if it is
					// missing or lacks this package, the listener access screen is opened, and if
					// access is already granted nothing more happens here.
					String notificationListenerString = Settings.Secure.getString(mContext.getContentResolver(), "enabled_notification_listeners");
					if(notificationListenerString ==null || !(notificationListenerString.contains(mContext.getApplicationContext().getPackageName()))){
						Intent notificationAccessIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
						mContext.startActivity(notificationAccessIntent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case LOCK:
				dismiss();
				lockDevice(); //Call Lock Device
				break;
			case GPS:
				// When GPS can be toggled it is switched off and switched on again 3000 ms later;
				// otherwise the location settings screen opens. The toast is shown in both
				// branches.
				if(GPSUtil.canToggleGPS(mContext)){
					GPSUtil.turnGPSOff(mContext);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							GPSUtil.turnGPSOn(mContext);
						}
					}, 3000);

				}
				else {
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				Toast.makeText(mContext, mContext.getString(R.string.remove_device),Toast.LENGTH_SHORT).show();
				break;
			case FAVOUR:
				dismiss();
				Intent dummyIntent = new Intent(mContext,DummyActivity.class);
				dummyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(dummyIntent);
				break;
			case WIFI:

				boolean wasWifiDisconnected;
				// Toggles Wi-Fi from its current state and sets the icon to match the new state
				// before the dialog closes and a toast reports the change.
				if (WifiUtil.isWifiOn(mContext)){
					WifiUtil.setWifiEnable(mContext,false);
					imageButton.setImageResource(R.drawable.wifi_off);
					wasWifiDisconnected = true;
				}else {
					WifiUtil.setWifiEnable(mContext, true);
					imageButton.setImageResource(R.drawable.wifi_on);
					wasWifiDisconnected = false;
				}
				dismiss();
				if (wasWifiDisconnected){
					Toast.makeText(mContext, "Wifi Disconnected",Toast.LENGTH_LONG).show();

				}else{
					try {
						Toast.makeText(mContext, mContext.getString(R.string.wifi_connected),Toast.LENGTH_SHORT).show();
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				break;
			case BRIGHTNESS:
				// On Android 6.0 and later, writing system settings needs the write-settings
				// grant; without it a permission screen opens, with a hint screen half a second
				// later, and the brightness is left unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.System.canWrite(mContext)) {
						Intent intent = new Intent(mContext, PermissionHandlingActivity.class);
						intent.putExtra("btnTitleKey", "Allow Write Settings");
						intent.putExtra("btnDescriptionKey","System write permission is necessary for changing brightness");
						intent.putExtra("permissionTypeKey", "SystemWrite");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Intent transIntent = new Intent(mContext,TransparentActivity.class);
									transIntent.putExtra("messageToShowKey", "Allow  System Write Permission to Operate Brightness");
									transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(transIntent);
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						},500);
					}else {
						// Reads the current brightness, defaulting to -1 if unset; setBrightness
						// then picks the next level in its cycle.
						int brightness = android.provider.Settings.System.getInt(mContext.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
						setBrightness(brightness,imageButton);
					}
				}
				else {
					int brightness = android.provider.Settings.System.getInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
					setBrightness(brightness,imageButton);
					Toast.makeText(mContext, mContext.getString(R.string.brightness), Toast.LENGTH_SHORT).show();
				}
				break;
			case SCREENSHOT:
				try{
					dismiss();
					// Screenshots are only offered from Lollipop onward; older versions get a
					// toast.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// The start is posted to the handler, so it runs on a later pass of the
						// message loop, after dismiss() has been issued.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								Intent screenShotIntent = new Intent(mContext,ScreenShotActivityNew.class);
								screenShotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(screenShotIntent);
							}
						});


					} else {
						Toast.makeText(mContext,mContext.getString(R.string.screen_shot_not_available),Toast.LENGTH_LONG).show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case POWER:
				try {
						Intent shutdownIntent = new Intent(
								"android.intent.action.ACTION_REQUEST_SHUTDOWN");
						// The extra asks the system to show its power-off confirmation.
						shutdownIntent.putExtra("android.intent.extra.KEY_CONFIRM", true);
						// The root fallback is queued first, since the request itself may be refused.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot -p"});
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}, 3000);
						mContext.startActivity(shutdownIntent);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case MEMORY_BOOST:
				dismiss();
				Intent rocketIntent  = new Intent(mContext, RocketActivity.class);
				// CLEAR_TOP with NEW_TASK reuses an existing RocketActivity instance in the task
				// instead of stacking another on top of it.
				rocketIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(rocketIntent);
				break;
			case CAMERA:
				//Camera Open
				int hasWriteCameraPermission = ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA);
				// The runtime check only matters from Android 6.0; when CAMERA is denied there,
				// the permission screen opens with CameraOrVideoBit 1, while VIDEO uses 2 on the
				// same screen.
				if(hasWriteCameraPermission == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
					dismiss();
					Intent intent = new Intent(mContext, PermissionHandlingActivity.class);
					intent.putExtra("btnTitleKey", "Camera Permission");
					intent.putExtra("btnDescriptionKey","To use Camera and Video give camera and storage permission");
					intent.putExtra("CameraOrVideoBit", 1);
					intent.putExtra("permissionTypeKey", "CameraNVideo");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				}else {
					try {
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Only continues if some app handles the capture intent; otherwise a toast
						// reports that the camera cannot be opened.
						if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null){
							try {
								ContentValues values = new ContentValues(1);
								values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
								// A new, empty MediaStore image row is created and its URI passed
								// as EXTRA_OUTPUT, so the camera app writes the photo there; the
								// grant flags let that app read and write the URI.
								Uri fileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
								cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								mContext.startActivity(cameraIntent);
								// The dialog closes only after the camera starts; if starting
								// fails, it stays open.
								dismiss();
							}catch (Exception e){
								e.printStackTrace();
							}


						}else {
							Toast.makeText(mContext,mContext.getString(R.string.camera_cannot_opened),Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case FLASHLIGHT:
				// Three paths by version: from 6.0 the stored "isFlashActive" flag chooses on or
				// off through PanelAdapter; on 5.x the torch is turned on and switched off after
				// 2500 ms; before that FlashLightUtil's status 1 or 0 chooses off or on and the
				// icon is updated.
				if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
					if (SharedPrefs.read("isFlashActive",false)) {
						PanelAdapter.handleActionTurnOffFlashLight(mContext);
					} else {
						PanelAdapter.handleActionTurnOnFlashLight(mContext);
					}

				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					try {
						FlashLightUtilForL flashL = new FlashLightUtilForL(mContext);
						flashL.turnOnFlashLight();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								flashL.turnOffFlashLight();
							}
						},2500);
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					try {
						FlashLightUtil flashLightUtil = FlashLightUtil.getInstance();
						if (flashLightUtil.getStatusOfFlashLight() == 1) {
							flashLightUtil.torchOff();
							imageButton.setImageResource(R.drawable.flash_off);
						} else if (flashLightUtil.getStatusOfFlashLight() == 0) {
							flashLightUtil.torchOn();
							imageButton.setImageResource(R.drawable.flash);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				break;
			case BLUETOOTH:
				boolean wasBluetoothDisconnected;

				// Toggles Bluetooth from its current state and sets the icon to match, then
				// dismisses and reports the change in a toast.
				if (BluetoothUtil.isBluetoothEnable()){
					BluetoothUtil.setBluetooth(false);
					imageButton.setImageResource(R.drawable.bluetooth_off);
					wasBluetoothDisconnected = true;
				}
				else{
					BluetoothUtil.setBluetooth(true);
					imageButton.setImageResource(R.drawable.bluetooth_on);
					wasBluetoothDisconnected = false;
				}
				dismiss();
				if (wasBluetoothDisconnected){
					Toast.makeText(mContext, mContext.getString(R.string.bluetooth_disconnected), Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(mContext, mContext.getString(R.string.bluetooth_connected), Toast.LENGTH_LONG).show();
				}
				break;
			case CALCULATOR:
				//Launch Calculator
				try {
					Intent intentApp = new Intent();
					intentApp.setAction(Intent.ACTION_MAIN);
					intentApp.addCategory(Intent.CATEGORY_APP_CALCULATOR);
					intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentApp);
				} catch (Exception e) {
					e.printStackTrace();
					// Reached when starting the calculator category fails, for example when no app
					// claims it; the package search in launchCalculator is tried instead.
					launchCalculator();
				}
				dismiss();
				break;
			case CALENDAR:
				//Launch Default Calendar
				try {
					Intent intentApp = new Intent();
					intentApp.setAction(Intent.ACTION_MAIN);
					intentApp.addCategory(Intent.CATEGORY_APP_CALENDAR);
					intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// resolveActivity returns null when no app handles the calendar category, and
					// a toast is shown then instead of starting the intent.
					if (intentApp.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(intentApp);
					} else {
						Toast.makeText(mContext, mContext.getString(R.string.calender_not_found),Toast.LENGTH_LONG).show();
					}
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ROTATION:
				//Turn On/Off Rotation
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Rotation changes a system setting, so from 6.0 it needs the write-settings
					// grant like BRIGHTNESS; with it, or on older versions, RotationUtil flips the
					// setting and updates the button icon.
					if (!Settings.System.canWrite(mContext)) {

						Intent intent = new Intent(mContext, PermissionHandlingActivity.class);
						intent.putExtra("btnTitleKey", "Allow Write Settings");
						intent.putExtra("btnDescriptionKey","System write permission is necessary for Phone Rotation");
						intent.putExtra("permissionTypeKey", "SystemWrite");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Intent transIntent = new Intent(mContext,TransparentActivity.class);
									transIntent.putExtra("messageToShowKey", "Allow System Write Permission to handle Phone Rotation");
									transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(transIntent);
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						},500);
					}else {
						RotationUtil.toggleRotate(mContext,imageButton);
					}
				}
				else {
					RotationUtil.toggleRotate(mContext,imageButton);
				}
				dismiss();
				break;
			case MUSIC: //Launch Default Music Player
				dismiss();
				try {
					Intent intentApp = new Intent();
					intentApp.setAction(Intent.ACTION_MAIN);
					intentApp.addCategory(Intent.CATEGORY_APP_MUSIC);
					intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentApp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TIME_DATE:
				try {
					Intent dateSettingsIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
					dateSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(dateSettingsIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();

				break;
			case BATTERY:
				// getBatteryLevel returns a percentage as a float; for example level 45 of scale
				// 100 gives 45.0, which rounds to 45.
				int batteryLevel = Math.round(getBatteryLevel(mContext));
				Toast.makeText(mContext, batteryLevel+mContext.getString(R.string.percent),Toast.LENGTH_LONG).show();
				dismiss();
				break;
			case ALARM:
				try {
					Intent openAlarmsIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
					openAlarmsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(openAlarmsIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				break;
			case GALLERY:
				try {
					Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					galleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The picker is only started when some app can handle it; otherwise the panel
					// just closes.
					if (galleryIntent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(galleryIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				break;
			case VIDEO:
				int hasCameraPermissionForVideo = ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA);
				// Same permission route as CAMERA, with CameraOrVideoBit 2 so the permission
				// screen knows video was asked for.
				if(hasCameraPermissionForVideo == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
					dismiss();
					Intent intent = new Intent(mContext, PermissionHandlingActivity.class);
					intent.putExtra("btnTitleKey", "Camera Permission");
					intent.putExtra("btnDescriptionKey","To use Camera and Video give camera and storage permission");
					intent.putExtra("CameraOrVideoBit", 2);
					intent.putExtra("permissionTypeKey", "CameraNVideo");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else {
					Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					if (videoIntent.resolveActivity(mContext.getPackageManager()) != null) {
						ContentValues values = new ContentValues(1);
						values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
						// A new MediaStore video row receives the recording through EXTRA_OUTPUT,
						// and EXTRA_VIDEO_QUALITY 1 asks for high quality.
						Uri fileUri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
						videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
						videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
						videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						mContext.startActivity(videoIntent);
					}
					dismiss();
				}

				break;
			case CONTACTS:
				try {
					Intent contactIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (contactIntent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(contactIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				break;
			case DIAL:
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
						mContext.startActivity(callIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
				break;
			case MESSAGE:
				Intent launchIntent;
				try{
					// Launches the default SMS app's package; if no launch intent is found, the
					// null intent throws on resolveActivity and the catch tries the generic SMS
					// intent instead.
					launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(getDefaultSmsAppPackageName(mContext));
					if (launchIntent.resolveActivity(mContext.getPackageManager()) != null){
						mContext.startActivity(launchIntent);
					}
				}catch(Exception e){
					e.printStackTrace();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setType("vnd.android-dir/mms-sms");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (intent.resolveActivity(mContext.getPackageManager()) != null){
						mContext.startActivity(intent);
					}
				}
				dismiss();
				break;
			case SETTINGS:
				Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(settingsIntent);
				dismiss();
				break;
			case VOLUME:
				// Opens this app's own volume screen; the dialog is not dismissed in this case.
				Intent launchVolumePanel = new Intent(mContext, VolumeControlActivity.class);
				launchVolumePanel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(launchVolumePanel);
				break;
			case RING_MODE:
				AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				// Below 6.0 the ringer mode can be changed directly; the mode cycles silent to
				// normal, normal to vibrate and vibrate to silent, with the icon and toast
				// matching the new mode.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					switch (audioManager.getRingerMode()) {
						case AudioManager.RINGER_MODE_SILENT:
							audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							imageButton.setImageResource(R.drawable.ring_normal);
							Toast.makeText(mContext, mContext.getString(R.string.general),Toast.LENGTH_LONG).show();
							break;
						case AudioManager.RINGER_MODE_NORMAL:
							audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							imageButton.setImageResource(R.drawable.ring_vibration);
							Toast.makeText(mContext, mContext.getString(R.string.vibrate),Toast.LENGTH_LONG).show();
							break;
						case AudioManager.RINGER_MODE_VIBRATE:
							audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							imageButton.setImageResource(R.drawable.ring_off);
							Toast.makeText(mContext, mContext.getString(R.string.silent),Toast.LENGTH_LONG).show();
							break;
					}
				}else{

					NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					if (notificationManager != null) {
						// From 6.0 the same cycle runs only with notification policy access;
						// without it the dialog closes and the permission screen opens, followed
						// by a hint screen half a second later.
						if (notificationManager.isNotificationPolicyAccessGranted()) {
							switch (audioManager.getRingerMode()) {
								case AudioManager.RINGER_MODE_SILENT:
									audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
									imageButton.setImageResource(R.drawable.ring_normal);
									Toast.makeText(mContext, mContext.getString(R.string.general), Toast.LENGTH_LONG).show();
									break;
								case AudioManager.RINGER_MODE_NORMAL:
									audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
									imageButton.setImageResource(R.drawable.ring_vibration);
									Toast.makeText(mContext, mContext.getString(R.string.vibrate), Toast.LENGTH_LONG).show();
									break;
								case AudioManager.RINGER_MODE_VIBRATE:
									audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
									imageButton.setImageResource(R.drawable.ring_off);
									Toast.makeText(mContext, mContext.getString(R.string.silent), Toast.LENGTH_LONG).show();
									break;
							}
						} else {

							dismiss();
							Intent intent = new Intent(mContext, PermissionHandlingActivity.class);
							intent.putExtra("btnTitleKey", "Allow Notification Policy");
							intent.putExtra("btnDescriptionKey", "Notification policy permission is required for changing Audio States");
							intent.putExtra("permissionTypeKey", "NotificationPolicy");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										Intent transIntent = new Intent(mContext,TransparentActivity.class);
										transIntent.putExtra("messageToShowKey", mContext.getString(R.string.enable_notification_policy));
										transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(transIntent);
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							},500);
						}
					}

				}
				break;
			case SCREEN_LIGHT:
				Intent screenLightIntent = new Intent(mContext,ScreenLightActivity.class);
				screenLightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(screenLightIntent);
				dismiss();
				break;
			case RECENT_CALL:
				Intent callLogIntent = new Intent();
				callLogIntent.setAction(Intent.ACTION_VIEW);
				// Viewing the call log's content type opens the device's call history.
				callLogIntent.setType(CallLog.Calls.CONTENT_TYPE);
				callLogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(callLogIntent);
				dismiss();
				break;
			case APP_ATTACHED:
				try {

					// appPosition is the button index from onClick, so the package name comes from
					// the same slot that was tapped.
					String appPackageName = favouriteBO.getButtonBOs().get(appPosition).getAppPackageName();
					Intent appLaunchIntent;
					try {

						PackageManager manager = mContext.getPackageManager();
						appLaunchIntent = manager.getLaunchIntentForPackage(appPackageName);
						if (appLaunchIntent != null) {
							mContext.startActivity(appLaunchIntent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The toast with the package name is shown whether or not a launch intent was
					// found.
					Toast.makeText(mContext, mContext.getString(R.string.app) + appPackageName, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}

	}


	/**
	 * Search of installed packages used when the calculator category cannot be started.
	 */
	private void launchCalculator() {

		try {
			List<Map<String, Object>> packList = new ArrayList<>();
			PackageManager pm = mContext.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo p : packs) {

				// The first package with a launcher activity whose name contains "calcul" is
				// taken, in the order the PackageManager returns them.
				if (p.packageName.toString().toLowerCase().contains("calcul") && pm.getLaunchIntentForPackage(p.packageName) != null) {

					Map<String, Object> map = new HashMap<>();
					map.put("appName", p.applicationInfo.loadLabel(pm));
					map.put("packageName", p.packageName);
					packList.add(map);
				}

			}

			// Only the first match is launched, although the loop above collects every match; no
			// match, or any exception, ends in the "calculator not found" toast.
			if(packList.size()>=1){
				String packageName = (String) packList.get(0).get("packageName");
				Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
				if (launchIntent != null){
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(launchIntent);
				}
			}
			else{
				Toast.makeText(mContext, mContext.getString(R.string.calculator_not_found),Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.calculator_not_found),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Locking needs this app to be an active device administrator through AdminReceiver; without
	 * it the admin registration screen opens and a hint screen follows half a second later.
	 */
	void lockDevice() {
		DevicePolicyManager policyManager = (DevicePolicyManager) mContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE);

		ComponentName adminReceiver = new ComponentName(mContext,
				AdminReceiver.class);
		// Check for Device Admin, If available LOCK Device - else ask for Device Admin
		if (policyManager != null && policyManager.isAdminActive(adminReceiver)) {
			policyManager.lockNow();
		} else {
			//Admin Not Active
			Intent adminActivity = new Intent(mContext, AdminRegisterActivity.class);
			adminActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(adminActivity);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						Intent transIntent = new Intent(mContext,TransparentActivity.class);
						transIntent.putExtra("messageToShowKey", "Enable Device Administration to perform Lock Screen");
						transIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(transIntent);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			},500);
		}


	}

	/**
	 * Advances brightness through a three-step cycle on the 0 to 255 scale and sets the icon and
	 * toast to match: below 10 becomes 50, 10 to 99 becomes 255, and 100 or more becomes 9. So 9
	 * leads to 50, 50 to 255, 255 back to 9, and the unset default -1 gives 50.
	 */
	public void setBrightness(int brightness,ImageButton imageButton) {

		int value;
		if(brightness < 10){
			//Medium
			value = 50;
			imageButton.setImageResource(R.drawable.brightness_medium);
			Toast.makeText(mContext, mContext.getString(R.string.medium_brightness),Toast.LENGTH_LONG).show();
		}else if(brightness < 100){
			//Max
			value = 255;
			imageButton.setImageResource(R.drawable.brightness);
			Toast.makeText(mContext, mContext.getString(R.string.full_brightness),Toast.LENGTH_LONG).show();
		}else{
			//Low
			value = 9;
			imageButton.setImageResource(R.drawable.brightness_low);
			Toast.makeText(mContext, mContext.getString(R.string.low_brightness),Toast.LENGTH_LONG).show();
		}
		Settings.System.putInt(mContext.getApplicationContext().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				value);
	}


	public float getBatteryLevel(Context context) {
		// Registering a null receiver for the sticky battery broadcast returns its last Intent
		// without listening for further changes.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// A missing level or scale yields a fixed 50 percent rather than a negative value.
		if (level == -1 || scale == -1) {
			return 50.0f;
		}
		return ((float) level / scale) * 100.0f;  }

	private String getDefaultSmsAppPackageName(Context context){

		// From KitKat the platform reports the default SMS app directly; before that the first
		// activity handling the SMS MIME type is used. Null is returned when neither finds one.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			return Telephony.Sms.getDefaultSmsPackage(context);
		}else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("vnd.android-dir/mms-sms");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
			if (resolveInfos != null && !resolveInfos.isEmpty()) {
				return resolveInfos.get(0).activityInfo.packageName;
			}
		}

		return null;
	}


	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the button's normal click handling
		// still applies.
		return false;
	}
}
