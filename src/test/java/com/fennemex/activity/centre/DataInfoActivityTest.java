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
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.Accounts;

/** The profile (DataInfoActivity): shown from the server, saved to it, the complete-profile mode, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class DataInfoActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theProfileShowsTheServersAndSavingChangesIt() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();
        assertEquals("小明", Ui.field(screen, "请输入昵称").getText().toString());
        assertTrue(((RadioButton) Ui.withText(root(screen), "男")).isChecked());

        Ui.type(screen, "请输入昵称", "明明");
        Ui.withText(root(screen), "女").performClick();
        Ui.type(screen, "请输入邮箱", "mingming@example.com");
        Ui.click(screen, R.id.button);
        Ui.await("the save", screen::isFinishing);

        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        Accounts.User user = server.stub.accounts.byMobile(Server.MOBILE);
        assertEquals("明明", user.nick);
        assertEquals("0", user.sex);
        assertEquals("mingming@example.com", user.email);
        assertEquals("明明", MainApplication.getUserInfo().getName());
    }

    @Test
    public void afterAFirstLoginTheProfileIsLeftOnlyBySaving() throws Exception {
        LoginActivity login = Ui.logIn("13900139000", "654321");
        DataInfoActivity screen = Ui.start(DataInfoActivity.class, Ui.started(login, DataInfoActivity.class));
        Ui.await("the profile", () -> "小红".equals(Ui.field(screen, "请输入昵称").getText().toString()));
        assertTrue(Ui.withText(root(screen), "完善个人信息").isShown());
        View titleBar = ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(0);
        assertFalse("no back button", ((ViewGroup) titleBar).getChildAt(0).isShown());

        // The back key ends in finish() (Robolectric's onBackPressed marks the screen finished without calling it).
        screen.finish();
        assertFalse(screen.isFinishing());

        Ui.click(screen, R.id.button);
        Ui.await("the save", screen::isFinishing);
        assertEquals("添加信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.stub.accounts.byMobile("13900139000").status);
    }

    @Test
    public void aBadEmailIsRefusedBeforeAnyRequest() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();
        Ui.type(screen, "请输入邮箱", "xiaoming@");
        Dialog profilesLoading = ShadowDialog.getLatestDialog();
        Ui.click(screen, R.id.button);
        Ui.settle();

        assertEquals("邮箱格式不正确", String.valueOf(Ui.field(screen, "请输入邮箱").getError()));
        assertSame("no loading dialog: no request", profilesLoading, ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        assertEquals("xiaoming@example.com", server.stub.accounts.byMobile(Server.MOBILE).email);
    }

    @Test
    public void aPickedAndCroppedImageIsUploadedOnSaveAndBecomesTheFace() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(photo, "rw")) {
            file.setLength(150000);
        }
        putInMediaStore(photo);
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        DataInfoActivity screen = openProfile();

        Ui.click(screen, R.id.face_iv);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImagesSelectorActivity selector = Ui.start(ImagesSelectorActivity.class, pick.intent);
        GridView grid = selector.findViewById(R.id.selector_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Ui.click(selector, R.id.selector_confirm);
        shadowOf(screen).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        Ui.click(screen, R.id.button);
        Ui.await("the upload", screen::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        String face = MainApplication.getUserInfo().getFaceUrl();
        assertEquals(server.url(server.stub.accounts.byMobile(Server.MOBILE).avatar), face);
        try (InputStream served = new URL(face).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(served));
        }
    }

    private static DataInfoActivity openProfile() throws InterruptedException {
        DataInfoActivity screen = Ui.fromCentre(R.id.centre_info, DataInfoActivity.class);
        Ui.await("the profile", () -> "xiaoming@example.com".equals(Ui.field(screen, "请输入邮箱").getText().toString()));
        return screen;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The system's media store, holding the one photo given: the rows the image selector reads. */
    private static void putInMediaStore(final File photo) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                rows.addRow(new Object[]{photo.getAbsolutePath()});
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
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
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }
}
