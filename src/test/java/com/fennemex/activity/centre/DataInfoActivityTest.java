/*
 * Drives the profile screen end to end under Robolectric, checking both the screen and the account
 * the stub behind the Server rule stores. Helpers open the profile from the centre screen and wait
 * for its data. They play the image selector and the crop app by reading each intent started for a
 * result and feeding back a result, and they install a fake media store provider. The photo tests
 * share cropSaveAndSeeTheFace, which finishes the crop and shows that the uploaded bytes are the
 * cropped picture.
 */
package com.fennemex.activity.centre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.lanmelia.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Accounts;

/** The profile (DataInfoActivity): shown from the server, saved to it, the complete-profile mode, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class DataInfoActivityTest {
    /**
     * JUnit builds a new Server for each test method, so account changes don't carry over between
     * tests.
     */
    @Rule
    public final Server server = new Server();

    @Test
    public void theProfileShowsTheServersAndSavingChangesIt() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();
        // The fields start with the server's nickname, and the male radio is checked.
        assertEquals("小明", Ui.field(screen, "请输入昵称").getText().toString());
        assertTrue(((RadioButton) Ui.withText(root(screen), "男")).isChecked());

        Ui.type(screen, "请输入昵称", "明明");
        // The female radio; the server stores it as sex "0".
        Ui.withText(root(screen), "女").performClick();
        Ui.type(screen, "请输入邮箱", "mingming@example.com");
        Ui.click(screen, R.id.button);
        // Saving closes the screen, so finishing marks the end of the save.
        Ui.await("the save", screen::isFinishing);

        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        // The set of schemes seen for the profile POST must be exactly https.
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/user/profile?"));
        Accounts.User user = server.stub.accounts.byMobile(Server.MOBILE);
        assertEquals("明明", user.nick);
        assertEquals("0", user.sex);
        assertEquals("mingming@example.com", user.email);
        // The app's own user info takes the new nickname as well as the server.
        assertEquals("明明", MainApplication.getUserInfo().getName());
    }

    @Test
    public void afterAFirstLoginTheProfileIsLeftOnlyBySaving() throws Exception {
        LoginActivity login = Ui.logIn("13900139000", "654321");
        // Logging in with this account started the profile; the screen is built from the intent
        // the login activity recorded.
        DataInfoActivity screen = Ui.start(DataInfoActivity.class, Ui.started(login, DataInfoActivity.class));
        Ui.await("the profile", () -> "小红".equals(Ui.field(screen, "请输入昵称").getText().toString()));
        // The complete-profile title is shown.
        assertTrue(Ui.withText(root(screen), "完善个人信息").isShown());
        View titleBar = ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(0);
        // The title bar's first view holds the back button as its first child; here it is hidden.
        assertFalse("no back button", ((ViewGroup) titleBar).getChildAt(0).isShown());

        // The back key ends in finish() (Robolectric's onBackPressed marks the screen finished without calling it).
        screen.finish();
        // In this mode finish() does not finish the screen, so it stays open.
        assertFalse(screen.isFinishing());

        Ui.click(screen, R.id.button);
        Ui.await("the save", screen::isFinishing);
        assertEquals("添加信息成功", ShadowToast.getTextOfLatestToast());
        // Saving in this mode sets the account's status on the server to 1.
        assertEquals(1, server.stub.accounts.byMobile("13900139000").status);
    }

    @Test
    public void aBadEmailIsRefusedBeforeAnyRequest() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();
        Ui.type(screen, "请输入邮箱", "xiaoming@");
        // The latest dialog is now the one opened while the profile loaded; a save request would
        // open a newer one.
        Dialog profilesLoading = ShadowDialog.getLatestDialog();
        Ui.click(screen, R.id.button);
        Ui.settle();

        // The format error is set on the email field itself.
        assertEquals("邮箱格式不正确", String.valueOf(Ui.field(screen, "请输入邮箱").getError()));
        assertSame("no loading dialog: no request", profilesLoading, ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        // The server keeps the old email.
        assertEquals("xiaoming@example.com", server.stub.accounts.byMobile(Server.MOBILE).email);
    }

    @Test
    public void aPickedAndCroppedImageIsUploadedOnSaveAndBecomesTheFace() throws Exception {
        File photo = photoInMediaStore();
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();

        pick(screen);
        cropSaveAndSeeTheFace(screen, photo);
    }

    @Test
    public void aCancelledCropUploadsNothingAndTheSaveSucceeds() throws Exception {
        photoInMediaStore();
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();
        // The avatar before the pick; a cancelled crop must leave it unchanged.
        String avatar = server.stub.accounts.byMobile(Server.MOBILE).avatar;

        pick(screen);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop app answers cancelled, with no data.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        Ui.click(screen, R.id.button);
        Ui.await("the save", screen::isFinishing);

        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(avatar, server.stub.accounts.byMobile(Server.MOBILE).avatar);
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploadedLikeAPickedOne() throws Exception {
        // A media store with no photos, so the selector's grid holds only the camera tile, at
        // position 0.
        putInMediaStore();
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();

        Ui.click(screen, R.id.face_iv);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImagesSelectorActivity selector = Ui.start(ImagesSelectorActivity.class, pick.intent);
        GridView grid = selector.findViewById(R.id.selector_grid);
        assertEquals("拍照", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first camera attempt is answered as cancelled.
        ShadowActivity.IntentForResult cancelled = shadowOf(selector).getNextStartedActivityForResult();
        shadowOf(selector).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertFalse("a cancelled camera leaves the selector open", selector.isFinishing());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 640 x 480 JPEG is written to the output URI the capture intent carries, as a camera
        // app would do.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (OutputStream out = selector.getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            jpeg.writeTo(out);
        }
        // The camera answers OK with no data, so the selector must read the picture from the
        // output it chose.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        // The selector returns file paths under selector_results; the first is the captured photo.
        File photo = new File(shadowOf(selector).getResultIntent().getStringArrayListExtra("selector_results").get(0));
        // The file holds exactly the bytes written through the URI, so the URI and the file refer
        // to the same storage.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(photo.toPath()));
        // The selector's result goes back to the profile, which then starts the crop.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        cropSaveAndSeeTheFace(screen, photo);
    }

    /** Plays the crop app on the chosen picture, saves, and sees the cropped picture served back as the face. */
    private void cropSaveAndSeeTheFace(DataInfoActivity screen, File chosen) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop is asked for with the crop action, on the chosen file's URI.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(chosen), crop.intent.getData());
        // The screen uploads whatever is at EXTRA_OUTPUT; a 256 x 256 JPEG is written there, as
        // the crop app would do.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        // RESULT_OK with no data, so the screen reads the picture from the output file.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        Ui.click(screen, R.id.button);
        Ui.await("the upload", screen::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        String face = MainApplication.getUserInfo().getFaceUrl();
        // The face URL is the server's address for the avatar path stored on the account.
        assertEquals(server.url(server.stub.accounts.byMobile(Server.MOBILE).avatar), face);
        try (InputStream served = new URL(face).openStream()) {
            // Downloading the face must give back the cropped file byte for byte.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(served));
        }
    }

    /** A large enough picture in the system's pictures, for the image selector to list. */
    private static File photoInMediaStore() throws IOException {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(photo, "rw")) {
            // setLength gives the file that size without writing any image data.
            file.setLength(150000);
        }
        putInMediaStore(photo);
        return photo;
    }

    /** Taps the face, picks the system's first picture in the image selector and hands it back to the screen. */
    private static void pick(DataInfoActivity screen) {
        Ui.click(screen, R.id.face_iv);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImagesSelectorActivity selector = Ui.start(ImagesSelectorActivity.class, pick.intent);
        GridView grid = selector.findViewById(R.id.selector_grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1); // after the camera tile
        // Confirming returns the selection as the selector's result.
        Ui.click(selector, R.id.selector_confirm);
        // The selector's result code and intent go to the profile as its pick result.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static DataInfoActivity openProfile() throws InterruptedException {
        // Opened from the centre screen's info entry. The method then waits until the email field
        // shows the server's value, which marks the end of the load.
        DataInfoActivity screen = Ui.fromCentre(R.id.centre_info, DataInfoActivity.class);
        Ui.await("the profile", () -> "xiaoming@example.com".equals(Ui.field(screen, "请输入邮箱").getText().toString()));
        return screen;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The system's media store, holding the photos given: the rows the image selector reads. It also
     * scans the files Android hands it (a capture intent's file:// output, for apps targeting below 30)
     * into content URIs that open those files.
     */
    private static void putInMediaStore(final File... photos) {
        // Files handed to call, in order; a file's position plus one is its content id.
        final List<File> scanned = new ArrayList<>();
        ContentProvider store = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // One DATA column of absolute paths, whatever projection, selection or order is
                // asked for.
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File photo : photos) rows.addRow(new Object[]{photo.getAbsolutePath()});
                return rows;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                // Each call records arg as a file path and returns a URI under the external images
                // URI with the next id: the first file gets id 1, the second id 2.
                scanned.add(new File(arg));
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned.size()));
                return out;
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                // Turns a URI's id back into its file, so id 1 opens scanned.get(0). An id with no
                // scanned file makes get throw.
                File file = scanned.get((int) ContentUris.parseId(uri) - 1);
                // The mode string is turned into open flags, so the same file serves both the
                // camera's write and later reads.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            }

            @Override
            public String getType(Uri uri) {
                // Every URI reports the JPEG type.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Inserts, deletes and updates change nothing.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority and runs onCreate.
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        // Registered under the media store authority, so the test's content resolver sends
        // MediaStore queries, calls and opens here.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads to the end of the stream in 8 KB chunks.
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
