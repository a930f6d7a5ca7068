/*
 * Checks UPAgreementsWidget's acceptance state. setAgreementText builds the text from the label
 * followed by each agreement's href title, and a shown check box starts unchecked. Each click
 * toggles isAgreed and reports the new state to the status listener. Setting hasCkBox to
 * CHECK_BOX_HIDDEN counts as agreed without any click.
 */
package com.unionpay.mobile.pay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unionpay.mobile.pay.model.UPAgreements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The agreements must be accepted before paying, unless they come without a check box. */
@RunWith(RobolectricTestRunner.class)
public class UPAgreementsWidgetTest {

    @Test
    public void agreementMustBeAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UPAgreementsWidget widget = new UPAgreementsWidget(activity, null);
        List<Boolean> states = new ArrayList<>();
        // Every reported state is appended, so the two clicks below leave exactly two entries.
        widget.setOnStatusListener(states::add);
        UPAgreements agreements = new UPAgreements();
        UPAgreements.Agreement agreement = new UPAgreements.Agreement();
        agreement.setHrefTitle("Terms");
        List<UPAgreements.Agreement> list = new ArrayList<>();
        list.add(agreement);
        agreements.setAgreements(list);
        agreements.setLabel("I accept ");
        agreements.setHasCkBox("1");
        widget.setAgreementText(agreements);
        assertEquals("I accept Terms", widget.textView.getText().toString());
        assertFalse(widget.isAgreed());

        widget.checkView.performClick();
        assertTrue(widget.isAgreed());
        widget.checkView.performClick();
        assertFalse(widget.isAgreed());
        assertEquals(2, states.size());

        // The same object is applied again after the box was unchecked, and the hidden box still
        // yields agreed.
        agreements.setHasCkBox(UPAgreements.CHECK_BOX_HIDDEN);
        widget.setAgreementText(agreements);
        assertTrue(widget.isAgreed());
    }
}
