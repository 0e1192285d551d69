/*
 * Four callbacks, one each for the back, home, recents and settings keys.
 */
package belbenor.easytouch.services;

public interface KeyServiceListener {
    void backKey();
    void homeKey();
    void recentKey();
    void settingKey();
}
