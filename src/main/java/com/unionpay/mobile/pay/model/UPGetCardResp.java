/*
 * Holds the cards from a card query, with prompts for adding a card and for an empty list.
 * processPayCards creates the list if it is missing and may insert an add-card entry.
 * addPayCardTip may append a tip entry, and setFirstEnabledCardSelected marks a default.
 * getSelectedCard and getCard read that same mutable list, and mNeedReqCards is a local flag kept
 * outside the JSON.
 */
package com.unionpay.mobile.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.pay.languages.LanguageStrings;

import java.util.ArrayList;
import java.util.List;

public class UPGetCardResp {

    /**
     * Values compared with mAddCardScene in processPayCards; "03" matches neither check, so it
     * gets no disable message.
     */
    public static final String ADD_CARD_SCENE_ALL = "03";
    public static final String ADD_CARD_SCENE_CREDIT = "02";
    public static final String ADD_CARD_SCENE_DEBIT = "01";

    @SerializedName("cards")
    @Option(true)
    public List<UPCard> mCards;

    @SerializedName("add_card_scene")
    @Option(true)
    public String mAddCardScene;

    @SerializedName("add_card_msg")
    @Option(true)
    public String mAddCardMsg;

    @SerializedName("none_card_msg")
    @Option(true)
    public String mNoneCardMsg;

    @SerializedName("pay_card_tip")
    @Option(true)
    public String mPayCardTip;

    @Expose(serialize = false, deserialize = false)
    public boolean mNeedReqCards = false;

    /**
     * mCards must be non-null when the tip is non-empty, for example after processPayCards; the
     * tip is appended as a card of type "03" with enable "0".
     */
    public void addPayCardTip() {
        if (!TextUtils.isEmpty(mPayCardTip)) {
            UPCard payCardTip = new UPCard();
            payCardTip.setName(mPayCardTip);
            payCardTip.setType("03");
            payCardTip.setEnable("0");
            mCards.add(payCardTip);
        }
    }

    public String getAddCardScene() {
        return mAddCardScene;
    }

    public UPCard getCard(int index) {
        if (mCards != null && index >= 0 && index < mCards.size()) {
            return mCards.get(index);
        }
        return null;
    }

    public List<UPCard> getCards() {
        return mCards;
    }

    public String getNoneCardMsg() {
        return mNoneCardMsg;
    }

    public String getPayCardTip() {
        return mPayCardTip;
    }

    public UPCard getSelectedCard() {
        if (mCards != null && mCards.size() > 0) {
            for (UPCard card : mCards) {
                if (card != null && card.isSelected()) {
                    return card;
                }
            }
        }
        return null;
    }

    public boolean isNeedReqCards() {
        return mNeedReqCards;
    }

    public void processPayCards(boolean appendAdd, boolean supportDebit) {
        if (mCards == null) {
            mCards = new ArrayList<>();
        }
        int addIndex = 0;
        boolean hasAddCard = false;
        // Stops at the first non-null card that is not enabled, so addIndex ends there or at the
        // list size; null entries are skipped without stopping the scan.
        for (; addIndex < mCards.size(); addIndex++) {
            UPCard card = mCards.get(addIndex);
            if (card != null) {
                // Add-card entries after the first disabled card are never seen, since the loop
                // breaks before reaching them.
                if (card.isAddCard()) {
                    hasAddCard = true;
                }
                if (!card.isEnable()) {
                    break;
                }
            }
        }
        if (appendAdd && !hasAddCard) {
            UPCard addCard = new UPCard();
            addCard.setName(TextUtils.isEmpty(mAddCardMsg)
                    ? LanguageStrings.current.addNewCardButton
                    : mAddCardMsg);
            addCard.setType(supportDebit
                    ? "01"
                    : "02");
            addCard.setEnable();
            addCard.setDisableMsg(ADD_CARD_SCENE_DEBIT.equals(mAddCardScene)
                    ? LanguageStrings.current.addDepositMsg
                    : (ADD_CARD_SCENE_CREDIT.equals(mAddCardScene)
                    ? LanguageStrings.current.addCreditMsg : null));
            // Inserting at addIndex puts the add entry just before the first disabled card: for
            // [enabled A, enabled B, disabled C] addIndex is 2, giving [A, B, add, C].
            mCards.add(addIndex, addCard);
        }
    }

    public void setCards(List<UPCard> cards) {
        mCards = cards;
    }

    public void setFirstEnabledCardSelected() {
        if (mCards != null && mCards.size() > 0) {
            for (UPCard card : mCards) {
                // Sets only the first enabled pay card; selections already on other cards are not
                // cleared.
                if (card != null && card.isEnabledPayCard()) {
                    card.setSelected(true);
                    break;
                }
            }
        }
    }

    public void setNeedReqCards(boolean needReqCards) {
        mNeedReqCards = needReqCards;
    }
}
