/*
 * Mutable holder for one payment session, kept in public fields that callers read and write
 * directly: server responses, entered card fields, counters and flags. The set methods prepare a
 * response before storing it. The query methods derive decisions such as canPay and canUseAndrPay
 * from cardType, cashierMode, the card fields and initResp. Most getters return null or a default
 * while the response they read has not been stored.
 */
package com.unionpay.mobile.pay.data;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.mobile.pay.model.CardAttribute;
import com.unionpay.mobile.pay.model.UPBankLimitRsp;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPF55;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPayResp;
import com.unionpay.mobile.pay.model.UPPromotion;
import com.unionpay.mobile.pay.model.UPQueryPayResp;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PayData {
    public int bindFlag = 0;
    public String pendingCode = null;
    public String sessionKey = null;
    public String sessionToken = null;
    public int attemptCount = 0;
    public boolean finished = false;
    public String orderToken = null;

    public UPInitResp initResp = null;
    public UPGetCardResp getCardResp = null;
    public UPBankLimitRsp bankLimitResp = null;
    public UPRulesResp rulesResp = null;
    public UPGetInstallmentResp installmentResp = null;
    public UPQueryPayResp queryPayResp = null;
    public UPPayResp payResp = null;

    public List<CardAttribute> cardAttributes = null;

    public String payInfo = null;

    public boolean hasCardInfo = false;
    public String bindId = null;
    public String merchantId = null;
    public int bankCount = 0;
    public int cardCount = 0;
    public int unionCardCount = 0;
    public String amountText = null;
    public String amount = "0";
    public String andrPayUrl = null;
    public String df65 = "";
    public String dfKey = "";
    public String tradeNo = "";
    /**
     * cardType 0 counts as a normal card, and 0 or 1 can form a complete card; the default 2
     * satisfies neither until a caller changes it.
     */
    public int cardType = 2;
    public String pan = null;
    public String expiryDate = null;
    public String cvn2 = null;
    public String phoneNo = null;
    public String errorMsg = null;
    public int payType = 0;
    public int installmentCount = 0;
    public int sentCount = 0;

    /**
     * Only 0 means cashier mode, so the default 2 starts outside it.
     */
    public int cashierMode = 2;
    public boolean skipBind = false;
    public int errorCode = 0;

    public int retryCount = 0;

    public PayData(Context context) {
    }

    /**
     * Returns the first attribute whose mpan equals the argument ignoring case, e.g. "ab12"
     * matches "AB12". Gives null for a null argument, an empty list or no match.
     */
    public CardAttribute findAttribute(String mpan) {
        if (mpan != null && cardAttributes != null && cardAttributes.size() > 0) {
            for (CardAttribute attribute : cardAttributes) {
                if (attribute != null && mpan.equalsIgnoreCase(attribute.getMpan())) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public String getBaseUrl() {
        return initResp != null ? initResp.getBaseUrl() : null;
    }

    /**
     * Replaces getCardResp with a fresh response that holds only this card and is marked as
     * needing a card request; a null card leaves the previous response in place.
     */
    public void setSingleCard(UPCard card) {
        if (card != null) {
            List<UPCard> cards = new ArrayList<UPCard>();
            cards.add(card);

            getCardResp = new UPGetCardResp();
            getCardResp.setNeedReqCards(true);
            getCardResp.setCards(cards);
        }
    }

    public void setCardResp(UPGetCardResp cardResp) {
        if (cardResp != null) {
            // Cards are processed when no init response is stored yet, or when the order allows
            // adding cards.
            if (initResp == null || initResp.isOrderSupAddCard()) {
                cardResp.processPayCards(true, skipBind);
            }
        }

        if (cardResp != null && !TextUtils.isEmpty(cardResp.getPayCardTip())) {
            cardResp.addPayCardTip();
        }

        // Stored even when null, which clears any previous card response.
        getCardResp = cardResp;
    }

    public void setRules(UPRulesResp rulesResp, UPCard defCard) {
        if (rulesResp != null) {
            // Promotions get installment enabled only when a default card exists and supports
            // installment.
            rulesResp.initPromotion(defCard != null && defCard.isSupInstallment());

            UPF55 f55 = rulesResp.getF55();
            if (f55 != null) {
                // Copies the session's df65 value into the F55 data before the rules are stored.
                f55.setDF65(df65);
            }
        }

        this.rulesResp = rulesResp;
    }

    public String getCashierBaseUrl() {
        return initResp != null ? initResp.getCashierBaseUrl() : null;
    }

    public boolean matchesBindId(String newId) {
        return newId != null && newId.equals(bindId);
    }

    public UPCard getDefaultCard() {
        return initResp != null ? initResp.getDefaultCard() : null;
    }

    public UPPromotion getPromotion() {
        return rulesResp != null ? rulesResp.getPromotion() : null;
    }

    /**
     * Index of the last promotion entry: 3 entries give 2, while no promotion or an empty one
     * gives 0, the same as a single entry.
     */
    public int lastPromotionIndex() {
        UPPromotion promotion = getPromotion();
        return promotion != null && promotion.size() > 0 ? promotion.size() - 1 : 0;
    }

    public String getAmountText() {
        return TextUtils.isEmpty(amountText) ? "" : amountText;
    }

    public boolean hasPaymentValue() {
        // A value of "100" parses to 100 and passes; "0", a non-numeric "abc" (parsed as -1) or a
        // missing item all give false.
        return initResp != null && initResp.getPaymentItem() != null && initResp.getPaymentItem().getValue() != null
                && AppUtils.parseIntOrDefault(initResp.getPaymentItem().getValue(), -1) > 0;
    }

    public UPCard getSelectedCard() {
        return getCardResp != null ? getCardResp.getSelectedCard() : null;
    }

    public UPOption getSelectedOption() {
        return rulesResp != null ? rulesResp.getSelectedOption() : null;
    }

    /**
     * Looks up the attribute whose mpan matches the selected card's default token number; null
     * when no attributes are loaded or no card is selected.
     */
    public CardAttribute getSelectedAttribute() {
        UPCard card;
        if (cardAttributes != null && cardAttributes.size() > 0) {
            card = getSelectedCard();
            if (card != null) {
                return findAttribute(card.getDefTokenNo());
            }
        }
        return null;
    }

    public boolean canPay() {
        // True for a complete normal card (cardType 0 with pan, expiry, cvn2 and phone all set),
        // or for an incomplete card while cashierMode is 0; a complete cardType 1 card fails both.
        return (hasCompleteCard() && isNormalCard()) || (!hasCompleteCard() && isCashierMode());
    }

    public boolean isInstallmentAvailable() {
        return isCashierMode() && (installmentCount > 0);
    }

    public boolean hasBindId() {
        return !TextUtils.isEmpty(bindId);
    }

    public boolean isCashierMode() {
        return cashierMode == 0;
    }

    public boolean hasUnionCards() {
        return unionCardCount > 0;
    }

    public boolean isNormalCard() {
        return cardType == 0;
    }

    public boolean hasCompleteCard() {
        return (cardType == 0 || cardType == 1) && !TextUtils.isEmpty(pan) && !TextUtils.isEmpty(expiryDate)
                && !TextUtils.isEmpty(cvn2) && !TextUtils.isEmpty(phoneNo);
    }

    public boolean canUseAndrPay() {
        // Requires an andrPayUrl and cashier support, then any one of these: a complete normal
        // card with at least one union card, an incomplete card with installments available, or
        // cashier bind support while skipBind is set.
        return !TextUtils.isEmpty(andrPayUrl) && initResp != null && initResp.isCashierSupAndrPay()
                && ((hasCompleteCard() && isNormalCard() && hasUnionCards()) || (!hasCompleteCard() && isInstallmentAvailable())
                || (initResp.isCashierSupAndrBind() && skipBind));
    }
}
