/*
 * Checks that FragmentFactory.instantiate builds the fragment class named by its string and
 * attaches the given Bundle as its arguments. The anonymous subclass gives fixed answers for
 * isReady and findViewById.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    /**
     * Public and static, so the class can be loaded by name and built with its default
     * constructor, without an outer instance.
     */
    public static class SampleFragment extends Fragment {
    }

    @Test
    public void instantiatesNamedClassWithArguments() {
        FragmentFactory factory = new FragmentFactory() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public View findViewById(int id) {
                return null;
            }
        };
        Bundle args = new Bundle();
        args.putString("key", "value");

        Fragment fragment = factory.instantiate(RuntimeEnvironment.getApplication(), SampleFragment.class.getName(), args);
        assertTrue(fragment instanceof SampleFragment);
        assertEquals("value", fragment.getArguments().getString("key"));
    }
}
