/*
 * Supplies the fragments for a tab pager: page 0 is a Vimei and page 1 an Ivimei, each built fresh
 * with an int argument "i" derived from the type given at construction. The page count comes from
 * the constructor, not from the number of cases in getItem.
 */
package adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrodex.Ivimei;
import com.valrodex.Vimei;

public class CSSTabPager extends FragmentStatePagerAdapter {
    int tabCount;
    /**
     * Selects the argument for both pages: 1 gives "i" = 1, and any other value, such as 0 or 3,
     * gives "i" = 2.
     */
    int type;

    public CSSTabPager(FragmentManager fm , int tabCount ,int t) {
        super(fm);
        this.tabCount = tabCount;
        type=t;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment, because the state adapter may destroy a page and ask
        // for it again later; positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                if(type==1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("i", 1);
                    Vimei v = new Vimei();
                    v.setArguments(bundle);
                    return v;
                }
                else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("i", 2);
                    Vimei v = new Vimei();
                    v.setArguments(bundle);
                    return v;
                }
            case 1:
                if(type==1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("i", 1);

                    Ivimei iv = new Ivimei();
                    iv.setArguments(bundle);
                    return iv;
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("i", 2);
                    Ivimei iv = new Ivimei();
                    iv.setArguments(bundle);
                    return iv;
                }

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
