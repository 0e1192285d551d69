package belbenor.easytouch.easytouch.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.commons.Constants;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.adapters.PanelAdapter;
import belbenor.easytouch.easytouch.interfaces.OnMultiEventListener;
import belbenor.easytouch.easytouch.models.MyBO;
import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.factories.PanelFactory;
import belbenor.easytouch.services.BackKeyService;
import belbenor.easytouch.sharedprefs.SettingPrefs;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.AccessibilityUtil;

/**
 * Holds the floating button and the floating panel on the window. One instance lives as long as
 * the application, so it outlives any single EasyTouchService; getInstance puts the button back
 * whenever it is off the window.
 */
public class MainLayout {
    private static MainLayout instance;

    public WindowManager mWindowManager;
    public CustomButtonNew mCustomButton;
    public View viewPanel;
    private Context mContext;
    private ViewPager viewPager;
    private WindowManager.LayoutParams panelParams;

    private MainLayout(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        viewPanel = LayoutInflater.from(mContext).inflate(R.layout.floating_panel, null);
        viewPager = viewPanel.findViewById(R.id.vp_panel);
        viewPanel.setVisibility(View.GONE);
        // A tap beside the pages reaches the root, which hides the panel.
        viewPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanel();
            }
        });
        panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, CustomButtonNew.overlayType(), 0, PixelFormat.TRANSLUCENT);
        setPanelOpacity(SharedPrefs.read("panelOpacity", 160));
    }

    public static MainLayout getInstance(Context context) {
        if (instance == null) {
            instance = new MainLayout(context);
        }
        if (instance.mCustomButton == null || !instance.mCustomButton.isAddedToWindow()) {
            instance.initCustomButton();
        }
        return instance;
    }

    /**
     * Builds a new button from the current size and opacity settings and adds it to the window.
     */
    public void initCustomButton() {
        mCustomButton = new CustomButtonNew(mContext, mWindowManager);
        mCustomButton.setOnMultiEventListener(new OnMultiEventListener() {
            @Override
            public void onClick() {
                runAction(Constants.SINGLE_TAP, ActionType.FLOATING_PANEL, SettingPrefs.getPackageForSingleTap());
            }

            @Override
            public void onDoubleClick() {
                runAction(Constants.DOUBLE_TAP, ActionType.NONE, SettingPrefs.getPackageForDoubleTap());
            }

            @Override
            public void onLongPressed() {
                runAction(Constants.LONG_PRESS, ActionType.NONE, SettingPrefs.getPackageForLongPress());
            }
        });
        mCustomButton.addToWindowManager();
    }

    public void setPanelOpacity(int opacity) {
        viewPanel.getBackground().mutate().setAlpha(opacity);
    }

    /**
     * Shows the stored panels (the three defaults are stored first when there are none) in place
     * of the button.
     */
    public void showPanel() {
        List<MyBO> panels = PanelFactory.readMyBO(mContext);
        if (panels.isEmpty()) {
            PanelFactory.saveMyBO(panels);
        }
        addPanelToWindow();
        viewPager.setAdapter(new PanelAdapter(mContext, panels, mWindowManager, viewPanel, mCustomButton, null));
        viewPanel.setVisibility(View.VISIBLE);
        mCustomButton.setVisibility(View.GONE);
    }

    public void hidePanel() {
        viewPanel.setVisibility(View.GONE);
        mCustomButton.setVisibility(View.VISIBLE);
    }

    /**
     * The panel stays on the window while hidden, since PanelAdapter's HOME takes it off; it is
     * put back before it is shown or handed an action.
     */
    private void addPanelToWindow() {
        if (viewPanel.getParent() == null) {
            mWindowManager.addView(viewPanel, panelParams);
        }
    }

    /**
     * Runs the action saved for a gesture under prefKey. Actions the panel has run as the panel
     * runs them; an attached app is the one saved for that gesture.
     */
    private void runAction(String prefKey, ActionType defaultAction, String appPackageName) {
        ActionType actionType = ActionType.getActionTypeByString(SharedPrefs.read(prefKey, defaultAction.toString()));
        switch (actionType) {
            case NONE:
                break;
            case FLOATING_PANEL:
                showPanel();
                break;
            case HIDE_BUTTON:
                Intent hideIntent = new Intent(mContext, EasyTouchService.class);
                hideIntent.setAction(EasyTouchService.ACTION_HIDE);
                mContext.startService(hideIntent);
                break;
            case APP_ATTACHED:
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(launchIntent);
                }
                break;
            case LAST_APP_SWITCH:
                // Recents pressed twice goes back to the app used before this one.
                runPanelAction(ActionType.RECENT);
                if (AccessibilityUtil.isAccessibilityEnabled(mContext, Constants.BACK_KEY_ACCESSIBILITY_ID)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent recentIntent = new Intent(mContext, BackKeyService.class);
                            recentIntent.setAction(BackKeyService.RECENT_PRESSED);
                            mContext.startService(recentIntent);
                        }
                    }, 500);
                }
                break;
            default:
                runPanelAction(actionType);
                break;
        }
    }

    private void runPanelAction(ActionType actionType) {
        addPanelToWindow();
        new PanelAdapter(mContext, new ArrayList<MyBO>(), mWindowManager, viewPanel, mCustomButton, null)
                .handleClick(new ImageButton(mContext), actionType, 0, 0);
    }
}
