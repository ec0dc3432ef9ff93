package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base for creating fragments by class name; subclasses also report readiness and look up views by
 * id.
 */
public abstract class FragmentFactory {
    /**
     * @param className the name of the class
     * @param args    the arguments supplied when the fragment was instantiated
     *
     * @return the new Fragment instance
     */
    public Fragment instantiate(Context context, String className,
            Bundle args) {
        // Relies on reflection, so className must name a public Fragment subclass with a public
        // no-argument constructor.
        return Fragment.instantiate(context, className, args);
    }

    public abstract boolean isReady();

    public abstract View findViewById(int id);
}
