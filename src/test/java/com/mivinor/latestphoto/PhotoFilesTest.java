/*
 * Checks the photo save screen and the downloaded-photos screen against real files: save copies
 * chosen photos from the test data folder into folder(), and downloaded walks from the home page's
 * first category to the downloaded screen and waits for its grid. The tests then tap views and
 * compare what is left in folder(), the grid adapter's count, the latest toast and decoded
 * bitmaps. Each test depends on the grid showing the folder's files in the same order that
 * listFiles returns them.
 */
package com.mivinor.latestphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivinor.latestphoto.Activity.DownloadImageActivity;
import com.mivinor.latestphoto.Activity.FirstActivity;
import com.mivinor.latestphoto.Activity.FullScreenViewActivity;
import com.mivinor.latestphoto.Activity.SecondActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhotoFilesTest extends AppTestBase {

    /**
     * The folder is created first, because Files.copy fails when the target directory is missing.
     * A name repeated in one call fails too, because Files.copy will not overwrite an existing
     * file.
     */
    private void save(String... photos) throws IOException {
        folder().mkdirs();
        for (String photo : photos) {
            // Flattens the category path into the file name, so "Flowers/01.png" and "Sea/01.png"
            // land as "Flowers_01.png" and "Sea_01.png" and don't collide.
            Files.copy(new File(data, photo).toPath(), new File(folder(), photo.replace('/', '_')).toPath());
        }
    }

    /** Opens the downloaded screen from the category page and waits for its grid. */
    private DownloadImageActivity downloaded(int photos) throws InterruptedException {
        FirstActivity page = category(home(), 0);
        click(page.findViewById(R.id.ibDownloadFileManager));
        DownloadImageActivity downloaded = start(DownloadImageActivity.class);
        GridView grid = downloaded.findViewById(R.id.grid_view);
        // The grid is filled asynchronously, and callers reach children by index, so this waits
        // until exactly the expected number of child views exist.
        until("the grid", () -> grid.getChildCount() == photos);
        return downloaded;
    }

    @Test
    public void photoScreenSavesTheTappedPhotoIntoTheFolder() throws Exception {
        FirstActivity page = category(home(), 0);
        click(page.findViewById(R.id.imageView1));
        SecondActivity photo = start(SecondActivity.class);
        // Download is tapped only once the photo view has a drawable, so there is a loaded photo
        // to save.
        until("the photo", () -> ((ImageView) photo.findViewById(R.id.ivPhoto)).getDrawable() != null);
        click(photo.findViewById(R.id.btnDownload));
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // Category 0 is Flowers and the first image is 01.png, so the saved file must be
        // byte-for-byte that data file.
        assertArrayEquals(Files.readAllBytes(new File(data, "Flowers/01.png").toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Photo saved in Latest Photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedScreenDeletesOnlyTheCheckedPhotosAndGoesBack() throws Exception {
        save("Flowers/01.png", "Flowers/02.png", "Sea/01.png");
        // The middle entry of the listing is the one left unchecked below: children 0 and 2 are
        // checked, so only this file should survive.
        File kept = folder().listFiles()[1];
        DownloadImageActivity downloaded = downloaded(3);
        GridView grid = downloaded.findViewById(R.id.grid_view);
        // With nothing checked, delete only shows a toast and leaves all three files, as the next
        // two asserts check.
        click(downloaded.findViewById(R.id.ibDeleteGrid));
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
        assertEquals(3, folder().list().length);
        click(grid.getChildAt(0).findViewById(R.id.checkBoxImageGrid));
        click(grid.getChildAt(2).findViewById(R.id.checkBoxImageGrid));
        click(downloaded.findViewById(R.id.ibDeleteGrid));
        assertArrayEquals(new File[]{kept}, folder().listFiles());
        // The adapter must drop the deleted entries too, not just the files, leaving 1 of 3.
        assertEquals(1, grid.getAdapter().getCount());
        click(downloaded.findViewById(R.id.ibbackkk));
        assertTrue(downloaded.isFinishing());
    }

    @Test
    public void tappedSavedPhotoOpensFullScreen() throws Exception {
        save("Flowers/01.png", "Sea/01.png");
        // Grid child 1 is expected to show this second listed file, so the full-screen bitmap is
        // compared with it.
        File second = folder().listFiles()[1];
        GridView grid = downloaded(2).findViewById(R.id.grid_view);
        click(grid.getChildAt(1).findViewById(R.id.imageViewImageGrid));
        FullScreenViewActivity full = start(FullScreenViewActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.ivFullScreen)).getDrawable()).getBitmap();
        // sameAs compares dimensions, config and pixels, so this checks that the full-screen view
        // decoded the same file rather than a different one.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(second.getPath())));
    }
}
