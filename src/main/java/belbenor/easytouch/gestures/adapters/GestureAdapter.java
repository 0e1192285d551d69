/*
 * Declares an empty adapter class with no fields or methods.
 */
package belbenor.easytouch.gestures.adapters;

public class GestureAdapter {
}
