/*
 * Tests log in through Ui, open the passenger list from the main screen's centre entry, and
 * compare the names in the list's rows with the passengers the stub server holds for the same
 * user. Each add, change or delete goes through GuestManageActivity. The test waits for that
 * screen to finish, then checks its toast, its result code and the stub's list. Last, it pauses
 * and resumes the list so the reload can be compared again. The refusal tests check that the
 * latest dialog is the same before and after saving, which shows that no request was sent. The
 * stub's passenger list is shared state: tests read it and change it directly.
 */
package com.fennemex.activity.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.activity.other.GuestManageActivity;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.Centre;

/** The user's passengers (PassengerActivity) and adding, changing and deleting one (GuestManageActivity). */
@RunWith(RobolectricTestRunner.class)
public class PassengerActivityTest {
    /**
     * A fresh stub server for each test. Everything the tests change or read back, such as
     * passengers and the log of served requests, lives in server.stub.
     */
    @Rule
    public final Server server = new Server();
    /**
     * The logged-in account, looked up in the stub so that passengersOf reads the list of the same
     * user the app is showing.
     */
    private Accounts.User user;
    /**
     * Kept as a controller rather than just the activity, so tests can pause and resume it and
     * make the list reload.
     */
    private ActivityController<PassengerActivity> passengers;

    @Before
    public void openPassengers() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        user = server.stub.accounts.byMobile(Server.MOBILE);
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.centre_passenger);
        // Builds PassengerActivity from the intent that MainActivity fired on the click, so it
        // gets whatever extras that click put in.
        passengers = Robolectric.buildActivity(PassengerActivity.class, Ui.started(main, PassengerActivity.class)).setup();
        // Every test starts from a list that has already loaded. Later comparisons then do not
        // race the first request.
        Ui.await("the passengers", () -> shownNames().equals(serverNames()));
    }

    @Test
    public void theListShowsTheServersPassengers() {
        // The stub seeds two passengers for this user. Rows are read by position, so child 1 is
        // the second passenger.
        assertEquals(2, shownNames().size());
        // Each row's first three children are TextViews: name, ID type label and ID number label,
        // in that order.
        ViewGroup row = (ViewGroup) passengers.get().binding.recyclerView.getChildAt(1);
        assertEquals("王芳", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("证件类型:二代身份证", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("证件号:440106199007081533", ((TextView) row.getChildAt(2)).getText().toString());
    }

    @Test
    public void anAddedPassengerReachesTheServerAndTheList() throws Exception {
        Ui.withText(passengers.get().getWindow().getDecorView(), "添加乘客").performClick();
        GuestManageActivity manage = Ui.start(GuestManageActivity.class, Ui.started(passengers.get(), GuestManageActivity.class));
        Ui.type(manage, "请输入乘客姓名", "李雷");
        Ui.type(manage, "请输入证件号码", "110105199205214410");
        Ui.type(manage, "请输入手机号", "13600136000");
        Ui.click(manage, R.id.button);
        // The manage screen finishes once the save is answered. Waiting on isFinishing makes its
        // toast and result code readable.
        Ui.await("the add", manage::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Each action has its own result code, as these tests pin them: 5 after an add, 6 after a
        // change, 7 after a delete.
        assertEquals(5, shadowOf(manage).getResultCode());
        // The new passenger is appended after the two seeded ones, so it sits at index 2.
        Centre.Passenger added = server.stub.centre.passengersOf(user).get(2);
        assertEquals("李雷 二代身份证 110105199205214410 13600136000", added.name + " " + added.idType + " " + added.idNo + " " + added.mobile);
        assertListFollows();
    }

    @Test
    public void aChangedPassengerReachesTheServerAndTheList() throws Exception {
        GuestManageActivity manage = openRow(1);
        assertEquals("王芳", Ui.field(manage, "请输入乘客姓名").getText().toString());
        Ui.type(manage, "请输入乘客姓名", "王芳芳");
        Ui.click(manage, R.id.button);
        Ui.await("the change", manage::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, shadowOf(manage).getResultCode());
        assertEquals("王芳芳", server.stub.centre.passengersOf(user).get(1).name);
        assertListFollows();
    }

    @Test
    public void aDeletedPassengerLeavesTheServerAndTheList() throws Exception {
        GuestManageActivity manage = openRow(1);
        Ui.click(manage, R.id.other);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.await("the delete", manage::isFinishing);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7, shadowOf(manage).getResultCode());
        // Two seeded passengers minus the deleted one leaves one.
        assertEquals(1, server.stub.centre.passengersOf(user).size());
        assertListFollows();
    }

    @Test
    public void withNoPassengersTheEmptyViewKeepsItsHeightEachTimeTheListShowsAgain() throws Exception {
        // Empties the stub's list only after the first load, so just the next reload sees no
        // passengers.
        server.stub.centre.passengersOf(user).clear();
        // The empty view is taken as the second child of the title_bar group.
        View empty = ((ViewGroup) passengers.get().findViewById(R.id.title_bar)).getChildAt(1);
        passengers.pause().resume();
        // The empty view's height changes from MATCH_PARENT once it is sized. The test waits for
        // that before measuring.
        Ui.await("the empty view", () -> empty.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT);
        Ui.settle();
        // Records the measured height and how many list requests the stub has served. The second
        // showing can then be recognised by one more GET.
        int height = empty.getHeight(), loads = passengerLoads();
        passengers.pause().resume();
        Ui.await("the list again", () -> passengerLoads() > loads);
        Ui.settle();

        // The second reload must keep the same height, neither stretching nor shrinking the empty
        // view.
        assertEquals(height, empty.getHeight());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aBadIdCardNumberIsRefusedBeforeAnyRequest() throws Exception {
        // The ID number differs from the seeded valid one only in its last character, so only the
        // app's format check can refuse it.
        assertRefused("440106199007081534", "13700137000", "证件格式不正确");
    }

    @Test
    public void aBadPhoneIsRefusedBeforeAnyRequest() throws Exception {
        // The mobile is one digit shorter than the valid one used in the other refusal test.
        assertRefused("440106199007081533", "1370013700", "手机号格式不正确");
    }

    /** Changes row 1 to these, saves, and checks the screen said why it stayed and sent nothing. */
    private void assertRefused(String idNo, String mobile, String why) throws Exception {
        GuestManageActivity manage = openRow(1);
        Ui.type(manage, "请输入证件号码", idNo);
        Ui.type(manage, "请输入手机号", mobile);
        // Remembers the dialog the list showed while it loaded. If saving started a request, its
        // loading dialog would become the latest one.
        Dialog listsLoading = ShadowDialog.getLatestDialog();
        Ui.click(manage, R.id.button);
        Ui.settle();

        assertEquals(why, ShadowToast.getTextOfLatestToast());
        assertSame("no loading dialog: no request", listsLoading, ShadowDialog.getLatestDialog());
        assertFalse(manage.isFinishing());
        // The stub still holds the row's original mobile, so nothing reached the server.
        assertEquals("13700137000", server.stub.centre.passengersOf(user).get(1).mobile);
    }

    private GuestManageActivity openRow(int index) {
        // Clicking a row opens GuestManageActivity for that passenger, as the prefilled name check
        // in the change test shows.
        passengers.get().binding.recyclerView.getChildAt(index).performClick();
        return Ui.start(GuestManageActivity.class, Ui.started(passengers.get(), GuestManageActivity.class));
    }

    /** Back on the list (it reloads when it shows again), it shows the server's passengers. */
    private void assertListFollows() throws InterruptedException {
        // Pausing and resuming makes the list show again, which makes it reload.
        passengers.pause().resume();
        Ui.await("the list follows the server", () -> shownNames().equals(serverNames()));
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        ViewGroup list = passengers.get().binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the first TextView, the name, of each row. Rows that are not laid out
            // have no child and are left out.
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private int passengerLoads() {
        int loads = 0;
        // The stub logs each request as a line starting with its method and path, so a prefix
        // match counts the list loads.
        for (String line : server.stub.served) if (line.startsWith("GET /v1/user/passenger")) loads++;
        return loads;
    }

    private List<String> serverNames() {
        List<String> names = new ArrayList<>();
        for (Centre.Passenger passenger : server.stub.centre.passengersOf(user)) names.add(passenger.name);
        return names;
    }
}
