/*
 * Abstract transaction whose add and remove return a FragmentTransaction, so calls can chain
 * before commit or commitNow.
 */
package fragments;

import androidx.fragment.app.Fragment;

public abstract class FragmentTransaction {

    public abstract int commit();

    public abstract void commitNow();

    public abstract int getIndex();

    public abstract FragmentTransaction add(Fragment fragment, String tag);


    public abstract FragmentTransaction remove(Fragment fragment);


}
