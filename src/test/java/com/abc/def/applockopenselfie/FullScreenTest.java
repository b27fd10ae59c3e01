/*
 * Writes three copies of a bundled drawable to the cache folder and passes their paths to
 * FullScreenActivity as "list". It then checks that the pager has one page a path and opens at
 * "pos", or at page 0 when "pos" is absent.
 */
package com.abc.def.applockopenselfie;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static com.abc.def.applockopenselfie.Screens.*;
import static org.junit.Assert.*;

/** Pictures full screen, one page a picture, from "pos". */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    private static String[] writePictures() throws Exception {
        String[] paths = new String[3];
        for (int i = 0; i < paths.length; i++) {
            File file = new File(app().getCacheDir(), "picture" + i + ".png");
            // openRawResource yields the resource's stored file bytes, so each copy is a file the
            // screen can load from its path.
            try (InputStream in = app().getResources().openRawResource(R.drawable.no_icon);
                 OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    private static ViewPager open(Intent intent) {
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get().findViewById(R.id.pager);
    }

    @Test
    public void picturesShowFromTheGivenPosition() throws Exception {
        String[] pictures = writePictures();
        ViewPager pager = open(new Intent(app(), FullScreenActivity.class).putExtra("list", pictures).putExtra("pos", 1));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ImageView shown = null;
        // Polls at most 100 times at 20 ms each, about 2 s, running the main looper every time,
        // because the picture may reach its ImageView later than setup.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            idle();
            for (int page = 0; page < pager.getChildCount(); page++) {
                ImageView image = pager.getChildAt(page).findViewById(R.id.imgDisplay);
                // The page whose left edge equals the scroll offset is the one in view: at pos 1
                // with page width w, page 1 sits at left w and scrollX is w.
                if (image.getDrawable() != null && pager.getChildAt(page).getLeft() == pager.getScrollX()) {
                    shown = image;
                }
            }
        }
        assertNotNull(shown);

        assertEquals(0, open(new Intent(app(), FullScreenActivity.class).putExtra("list", pictures)).getCurrentItem());
    }
}
