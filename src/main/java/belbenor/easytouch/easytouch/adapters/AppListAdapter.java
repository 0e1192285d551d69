/*
 * Declares an adapter type that so far has no fields or methods.
 */
package belbenor.easytouch.easytouch.adapters;

public class AppListAdapter {
}
