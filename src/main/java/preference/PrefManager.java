/*
 * Stores a first-launch flag, a pending flag and six text fields about the signed-in user in one
 * private SharedPreferences file. A single editor is created in the constructor and reused by
 * every setter. Each setter calls commit(), which writes synchronously, so a read made right after
 * a set sees the new value. Getters return a default when a key is absent: true for the launch
 * flag and "" for each text field.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences. Text getters give "" when nothing is stored.
 */
public class PrefManager {
    private static final String PREF_NAME = "sales_portal";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String KEY = "login_key";
    private static final String NAME = "name";
    private static final String ONAME = "outlet_name";
    private static final String ADD = "address";
    private static final String MOB = "mobile";
    private static final String TYPE = "user_type";
    private static final String TRUE = "pending_true";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // This one editor lives as long as the object, and every put goes through it.
        editor = pref.edit();
    }

    /**
     * True until a sign-in succeeds, and again after signing out: the sign-in form is shown.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit() writes before it returns, unlike apply(); its boolean result is not checked.
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until a setter stores
        // false.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setTrue(boolean value) {
        editor.putBoolean(TRUE, value).commit();
    }

    public void setUser(String key, String name, String oname, String add, String mob, String type) {
        // All six values go into one commit, so they are written together in a single write.
        editor.putString(KEY, key).putString(NAME, name).putString(ONAME, oname)
                .putString(ADD, add).putString(MOB, mob).putString(TYPE, type).commit();
    }

    public String getKey() {
        // Because the default is "", an absent key and a stored empty string read the same.
        return pref.getString(KEY, "");
    }

    public String getName() {
        return pref.getString(NAME, "");
    }

    public String getOname() {
        return pref.getString(ONAME, "");
    }

    public String getAdd() {
        return pref.getString(ADD, "");
    }

    public String getMob() {
        return pref.getString(MOB, "");
    }

    public String getType() {
        return pref.getString(TYPE, "");
    }
}
