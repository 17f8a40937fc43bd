package com.dallelin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallelin.iot.R;
import com.dallelin.standin.StandIn;
import com.dallelin.trade.activity.TradeMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's gas meters: the stand-in's meters are listed, and an edited location is saved there. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static EditText field(View view, String text) {
        if (view instanceof EditText && text.equals(((EditText) view).getText().toString())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMetersAreListedAndALocationIsSaved() {
        StandIn.logIn();
        ActivityController<TradeMainActivity> controller = Robolectric.buildActivity(TradeMainActivity.class).setup();
        // the module list that decides the meter card comes with the screen's refresh on coming back
        controller.pause().resume();
        TradeMainActivity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        StandIn.waitFor(() -> StandIn.texts(root).contains("M0001") && StandIn.texts(root).contains("M0002"));
        EditText location = field(root, "一号锅炉房");
        View card = (View) location.getParent();
        while (card.getId() != R.id.item_root) card = (View) card.getParent();
        card.findViewById(R.id.img_edit).performClick();
        assertTrue(location.hasFocus());
        location.setText("二号锅炉房");
        location.clearFocus();
        assertEquals("保存成功", StandIn.toast());
        assertEquals("二号锅炉房", standIn.server.seed.getAsJsonArray("meters").get(0).getAsJsonObject().get("location").getAsString());
    }
}
