/*
 * Follows an order from address entry through referral codes and the payment screen's totals to
 * the upload on the print shop server, checking both what the screens show and what the server
 * received. The payment tests fill the static photo and quantity lists shared by DragDropActivity,
 * ShowFullScreenImage and GalleryAdapter, store prices and optionally an address, and only then
 * build PaymentActivity. server.requests and server.orders record what reached the server, which
 * lets a test prove that a request was sent exactly once or not at all.
 */
package telvotia.com.quickbookprinting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import telvotia.com.quickbookprinting.adapters.GalleryAdapter;
import telvotia.com.quickbookprinting.photoq.models.SelectedImageQuantityModel;
import telvotia.com.quickbookprinting.photoq.others.AddAddress;
import telvotia.com.quickbookprinting.photoq.others.PaymentActivity;
import telvotia.com.quickbookprinting.photoq.others.drag_n_drop.DragDropActivity;
import telvotia.com.quickbookprinting.photoq.others.full_screen_image_preview.ShowFullScreenImage;
import telvotia.com.quickbookprinting.photoq.others.payment_gateway.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderRoundTripTest extends AppTest {

    /**
     * Field ids in the order the save form is filled; the values in the tests line up with them
     * index by index.
     */
    private static final int[] ADDRESS_FIELDS = {R.id.et_name, R.id.et_mobile, R.id.et_address, R.id.et_city, R.id.et_state, R.id.et_pincode};

    @Test
    public void addAddressStoresTheAddressOnceTheServerAcceptsIt() throws Exception {
        AddAddress activity = Robolectric.buildActivity(AddAddress.class).setup().get();
        String[] values = {"Asha", "9876543210", "12 Main St", "Pune", "MH", "411001"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(ADDRESS_FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btn_save).performClick();
        // The activity finishes only after the server has accepted the address, so waiting for
        // isFinishing waits for that answer.
        waitFor(activity::isFinishing);

        // The server keeps users keyed by mobile number, and the stored preferences below mirror
        // what was sent.
        assertEquals("Pune", server.users.get("9876543210").get("City"));
        assertEquals("Asha", prefs().getUserName());
        assertEquals("9876543210", prefs().getMobileNumber());
        assertEquals("12 Main St", prefs().getAddress());
        assertEquals("MH", prefs().getState());
        assertEquals("411001", prefs().getPinCode());
    }

    @Test
    public void addAddressRefusesAnEmptyField() throws Exception {
        AddAddress activity = Robolectric.buildActivity(AddAddress.class).setup().get();
        for (int id : ADDRESS_FIELDS) {
            ((EditText) activity.findViewById(id)).setText(id == R.id.et_city ? "" : "x");
        }
        activity.findViewById(R.id.btn_save).performClick();
        // The short sleep and the looper run give a request time to reach the server, so an empty
        // request list shows that none was sent.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals("Fill the field first.", ((EditText) activity.findViewById(R.id.et_city)).getError().toString());
        assertEquals("Fill all the fields.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inviteFriendAsksOnceThenUsesTheCachedCodeAndSharesIt() throws Exception {
        prefs().setMobileNumber("9876543210");
        MainActivity first = openDrawerItem(R.id.nav_refer_and_earn);
        // The first visit has no stored code, so the page asks the server and stores the answer.
        waitFor(() -> "QB1001".equals(text(first, R.id.tv_referal_code)));
        assertEquals("QB1001", prefs().getReferalCode());

        MainActivity second = openDrawerItem(R.id.nav_refer_and_earn);
        assertEquals("QB1001", text(second, R.id.tv_referal_code));
        // The second visit reads the stored code, which leaves exactly one RefArn request on the
        // server.
        assertEquals(1, server.requests.stream().filter("RefArn"::equals).count());

        second.findViewById(R.id.btn_invite_friend).performClick();
        // The invite button wraps a plain text share in a chooser; the inner intent carries the
        // code in its subject and the app's package id in its text.
        Intent chooser = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("My Referal codeQB1001"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("?id=telvotia.com.quickbookprinting&"));
    }

    /** Two photos of the album, at 2 and 1 prints, and the charges that the launcher stores. */
    private PaymentActivity payment(boolean withAddress) throws Exception {
        // Photo "b" decodes, so this variant builds a screen whose photos can all be read.
        return payment(withAddress, photo("b", 0x3333CC));
    }

    private PaymentActivity payment(boolean withAddress, String secondPhoto) throws Exception {
        // Photo "a" is always a decodable red image, so the second path alone decides whether
        // every photo can be read.
        DragDropActivity.dragAndDropModelArrayList = new java.util.ArrayList<>(Arrays.asList(photo("a", 0xCC3333), secondPhoto));
        ShowFullScreenImage.selectedImageStringArrayList = new java.util.ArrayList<>(DragDropActivity.dragAndDropModelArrayList);
        // The static quantity list outlives earlier tests, so it is cleared before the quantities
        // 2 and 1 are added in photo order.
        GalleryAdapter.quantityModelArrayList.clear();
        GalleryAdapter.quantityModelArrayList.add(new SelectedImageQuantityModel(2));
        GalleryAdapter.quantityModelArrayList.add(new SelectedImageQuantityModel(1));
        prefs().setPrice("499");
        prefs().setGstRate("18");
        prefs().setDeleveryCharge("50");
        if (withAddress) {
            prefs().setUserName("Asha");
            prefs().setMobileNumber("9876543210");
            prefs().setAddress("12 Main St");
            prefs().setCity("Pune");
            prefs().setState("MH");
            prefs().setPinCode("411001");
        }
        // Everything is set before the build because PaymentActivity reads these lists and
        // preferences when it is created.
        return Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    @Test
    public void paymentTotalsFollowTheQuantityButNeverBelowOne() throws Exception {
        PaymentActivity activity = payment(true);
        // The cart total is the stored price times the screen's quantity counter, which starts at
        // 1 even though the photos ask for 2 and 1 prints.
        assertEquals("499", text(activity, R.id.tv_cartTotal));
        assertEquals("50", text(activity, R.id.tv_delivery_charge));
        assertEquals("62.04", text(activity, R.id.tv_gst_rate));
        // 499 + 50 delivery + 62.04 GST gives 611.04, shown as 611.
        assertEquals("611", text(activity, R.id.tv_grand_total));
        assertEquals("Name : Asha\nAddress : 12 Main St\nCity : Pune\nState : MH\nPincode(411001)", text(activity, R.id.tv_address_on_payment));
        // With an address stored, no screen is started to ask for one.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btn_increase_quantity).performClick();
        assertEquals("2", text(activity, R.id.tv_show_quantity));
        // At quantity 2 the cart total is 2 × 499 = 998, now shown with a decimal.
        assertEquals("998.0", text(activity, R.id.tv_cartTotal));
        assertEquals("1222", text(activity, R.id.tv_grand_total));
        activity.findViewById(R.id.btn_decrease_quantity).performClick();
        assertEquals("611", text(activity, R.id.tv_grand_total));
        // This decrease starts from 1, so the counter stays at 1 and a toast asks for at least one
        // item.
        activity.findViewById(R.id.btn_decrease_quantity).performClick();
        assertEquals("1", text(activity, R.id.tv_show_quantity));
        assertEquals("Please Buy Atleast One Item.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentWithoutAnAddressOpensAddAddress() throws Exception {
        PaymentActivity activity = payment(false);
        // With no stored address the screen starts AddAddress at once.
        assertEquals(AddAddress.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The half-second sleep and the looper run give the screen time to act on its photos, and
        // pay now must still be hidden.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_now).getVisibility());
    }

    @Test
    public void paymentOffersNoPayNowWhenAPhotoCannotBeRead() throws Exception {
        PaymentActivity activity = payment(true, notAPhoto());
        // The toast arrives later than the build, so the test waits for it before reading it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A photo could not be read, please go back and select it again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_now).getVisibility());
    }

    private PaymentActivity applyCode(String code) throws Exception {
        PaymentActivity activity = payment(true);
        // Tapping the referral prompt reveals the code row, which must be visible before a code is
        // typed.
        activity.findViewById(R.id.tv_have_you_referal_code).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_referal_code).getVisibility());
        ((EditText) activity.findViewById(R.id.et_referal_code)).setText(code);
        activity.findViewById(R.id.btn_checked).performClick();
        return activity;
    }

    @Test
    public void referralCodeIsAppliedOnceAndOnlyFromAnotherUser() throws Exception {
        // The server's code for a different mobile number than the one stored, so the code is not
        // the user's own.
        String friendsCode = server.referralCode("1111111111");
        PaymentActivity applied = applyCode(friendsCode);
        waitFor(applied::isFinishing);
        assertEquals("Referal code Apply successfully.", ShadowToast.getTextOfLatestToast());
        // An accepted code stores 50 as earnings and lowers the grand total from 611 to 561.
        assertEquals("50", prefs().getReferalEarn());
        assertEquals("561", text(applied, R.id.tv_grand_total));

        // The second screen starts from the preferences stored by the first application, and it
        // refuses the code without a new request: the AddRefcode count stays 1.
        applyCode(friendsCode);
        assertEquals("You have already used a referal code.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests.stream().filter("AddRefcode"::equals).count());
    }

    @Test
    public void referralCodeRefusedByTheServerOrLeftEmpty() throws Exception {
        PaymentActivity empty = applyCode("");
        // An empty code is flagged on the field and answered with a toast.
        assertEquals("Fill the field first.", ((EditText) empty.findViewById(R.id.et_referal_code)).getError().toString());
        assertEquals("Enter Your Referal Code", ShadowToast.getTextOfLatestToast());

        // This code belongs to the stored mobile number, so the server refuses it: earnings stay
        // 0, the total stays 611 and the screen stays open.
        PaymentActivity own = applyCode(server.referralCode("9876543210"));
        waitFor(() -> "Try After Some Time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", prefs().getReferalEarn());
        assertEquals("611", text(own, R.id.tv_grand_total));
        assertFalse(own.isFinishing());
    }

    @Test
    public void payNowUploadsThePhotosAndOpensTheGatewayWhichAnswersUnpaid() throws Exception {
        PaymentActivity activity = payment(true);
        // Pay now appears only some time after the build, so the test waits for it before
        // clicking.
        waitFor(() -> activity.findViewById(R.id.btn_pay_now).getVisibility() == View.VISIBLE);
        // The server holds its order answer for 15 seconds, which is why the wait below allows 60
        // seconds.
        server.orderDelayMillis = 15000;
        activity.findViewById(R.id.btn_pay_now).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent it took, since getNextStartedActivity
        // removes it from the shadow.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 60000);
        Intent gateway = started[0];

        // One order arrived with both photos, their quantities in photo order and the stored
        // mobile number.
        assertEquals(1, server.orders.size());
        assertEquals(2, server.orders.get(0).photos.size());
        assertEquals(Arrays.asList(2, 1), server.orders.get(0).quantities);
        assertEquals("9876543210", server.orders.get(0).mobile);
        assertEquals(WebViewActivity.class.getName(), gateway.getComponent().getClassName());
        assertEquals("INR", gateway.getStringExtra("currency"));
        assertEquals("1.00", gateway.getStringExtra("amount"));
        assertEquals("", gateway.getStringExtra("order_id"));
        // By the time the gateway starts, the shared quantity list is empty.
        assertTrue(GalleryAdapter.quantityModelArrayList.isEmpty());
        // The checkout screen shows the amount and currency from the extras and reports that
        // payment was not made.
        WebViewActivity checkout = Robolectric.buildActivity(WebViewActivity.class, gateway).setup().get();
        String shown = Start.texts(checkout.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Amount 1.00 INR") && shown.contains("Payment not made"));
    }
}
