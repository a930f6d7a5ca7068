/*
 * Holds the card list response and prepares it for display, changing mCards in place.
 * processPayCards creates the list if it is absent and may insert an add-card row. addPayCardTip
 * appends a disabled tip row, and setFirstEnabledCardSelected marks the first usable card.
 * getSelectedCard later reads that selection back. mNeedReqCards is client-side state whose
 * @Expose settings turn off both directions.
 */
package com.unionpay.mobile.android.model.gson;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.unionpay.google.gson.annotations.Option;
import com.google.gson.annotations.SerializedName;
import com.unionpay.mobile.android.languages.LanguageStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 使用银行卡请求响应数据
 */

public class UPGetCardResp {

    public static final String ADD_CARD_SCENE_DEBIT = "01"; // 添加借记卡
    public static final String ADD_CARD_SCENE_CREDIT = "02"; // 添加信用卡
    public static final String ADD_CARD_SCENE_ALL = "03"; // 添加不关注信用卡/借记卡

    @SerializedName("add_card_msg")
    @Option(true)
    public String mAddCardMsg;

    @SerializedName("add_card_scene")
    @Option(true)
    public String mAddCardScene;

    // 是否需要请求卡列表
    @Expose(serialize = false, deserialize = false)
    public boolean mNeedReqCards = false;

    // 支付渠道
    @SerializedName("cards")
    @Option(true)
    public List<UPCard> mCards;

    @SerializedName("none_card_msg")
    @Option(true)
    public String mNoneCardMsg;

    @SerializedName("pay_card_tip")
    @Option(true)
    public String mPayCardTip;

    /**
     * Appends the tip as a disabled card at the end of the list. It expects mCards to be non-null,
     * which processPayCards ensures.
     */
    public void addPayCardTip() {
        if (!TextUtils.isEmpty(mPayCardTip)) {
            UPCard card = new UPCard();
            card.setName(mPayCardTip);
            card.setType(UPCard.CARD_TYPE_CARD_TIP);
            card.setEnable(UPCard.CARD_DISABLE);
            mCards.add(card);
        }

    }

    public String getAddCardScene() {
        return mAddCardScene;
    }

    /**
     * Returns null for a missing list or for any index outside 0..size-1, instead of throwing.
     */
    public UPCard getCard(int index) {
        if (mCards == null || index < 0 || index >= mCards.size()) {
            return null;
        }
        return mCards.get(index);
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

    public void processPayCards(boolean showAddCrad, boolean debit) {
        if (mCards == null) {
            mCards = new ArrayList<UPCard>();
        }

        // 查找是否已有添加卡项(仅开关打开才需要处理)
        boolean hasAddCardItem = false;
        // 添加卡项位置
        int i = 0;
        // Scans up to the first disabled card, so i ends as that card's index, or as the list size
        // when every card is enabled. Only add-card rows before that point are noticed. Example:
        // [enabled A, enabled B, disabled C] stops with i = 2.
        while (i < mCards.size()) {
            UPCard card = mCards.get(i);
            if (card != null) {
                if (card.isAddCard()) {
                    hasAddCardItem = true;
                }
                // 遇到不可用的卡，添加卡项插在它前面
                if (!card.isEnable()) {
                    break;
                }
            }
            i++;
        }

        // 开关关闭，或者开关打开并且已包含添加卡项，不需要额外追加
        if (!showAddCrad || hasAddCardItem) {
            return;
        }
        // 程序运行到此处，说明开关打开，但没有包含添加卡项
        // 追加添加卡项
        UPCard card = new UPCard();
        card.setName(TextUtils.isEmpty(mAddCardMsg) ? LanguageStrings.instance.addCardLabel
                : mAddCardMsg);
        card.setType(debit ? UPCard.CARD_TYPE_ADD_AUTO
                : UPCard.CARD_TYPE_ADD_WALLET);
        card.setEnable();
        // The hint stored as the disable message depends on the scene: "01" gives the debit hint,
        // "02" the credit hint, and any other value gives null.
        card.setDisableMsg(ADD_CARD_SCENE_DEBIT.equals(mAddCardScene) ? LanguageStrings.instance.addDebitCardHint
                : (ADD_CARD_SCENE_CREDIT.equals(mAddCardScene) ? LanguageStrings.instance.addCreditCardHint
                : null));
        // Inserting at i places the add-card row after the leading enabled cards and before the
        // first disabled one. In the example above this gives [A, B, add, C].
        mCards.add(i, card);
    }

    public void setCards(List<UPCard> cards) {
        mCards = cards;
    }

    public void setFirstEnabledCardSelected() {
        if (mCards != null && mCards.size() > 0) {
            Iterator<UPCard> iterator = mCards.iterator();
            while (iterator.hasNext()) {
                UPCard card = iterator.next();
                // Marks only the first enabled real card; selections already set on other cards
                // are not cleared.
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
