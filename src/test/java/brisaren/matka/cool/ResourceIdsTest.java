/*
 * Checks that each integer constant in the generated R classes equals the id the runtime Resources
 * returns for the same type and name. check() reflects over each nested R$type class and looks
 * every field up with getIdentifier in the app package.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private void check(Class<?> r, String... types) throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (String type : types) {
            for (Field field : Class.forName(r.getName() + "$" + type).getFields()) {
                // Style names use dots where R fields use underscores, so a field A_B is looked up
                // as A.B.
                String name = type.equals("style") ? field.getName().replace('_', '.') : field.getName();
                // The app package is used even for androidx.fragment's R, whose resources are
                // looked up under the app's package. A name that is not found returns 0 and fails
                // with the type/name message.
                assertEquals(type + "/" + name, field.getInt(null), resources.getIdentifier(name, type, "brisaren.matka.cool"));
            }
        }
    }

    @Test
    public void everyResourceHasTheIdThatRJavaGives() throws Exception {
        check(R.class, "color", "drawable", "id", "layout", "mipmap", "string", "style", "xml");
        check(androidx.fragment.R.class, "animator", "id");
    }
}
