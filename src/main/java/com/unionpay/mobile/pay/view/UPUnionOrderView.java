/*
 * Builds and drives an order-confirmation payment screen whose state lives in the inherited
 * payData. setupContent binds the layout widgets and fills them from payData.initResp, then calls
 * refreshCard. That call cascades into refreshAgreements and refreshPromotion, and
 * refreshPromotion clears any installment data and requests it again for the selected card.
 * Network replies come back through onMessage, keyed by response code; an installment reply is
 * applied only while its card and promotion still match the current selection. updateNextButton
 * enables the submit button only when the agreements are accepted, a card is selected and rules
 * have been received; loadData attaches listeners and should run after setupContent.
 */
package com.unionpay.mobile.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.nocard.utils.NoCardUtils;
import com.unionpay.mobile.pay.R;
import com.unionpay.mobile.pay.adapter.BaseListAdapter;
import com.unionpay.mobile.pay.adapter.BaseRecyclerAdapter;
import com.unionpay.mobile.pay.languages.LanguageStrings;
import com.unionpay.mobile.pay.model.UPAgreements;
import com.unionpay.mobile.pay.model.UPCard;
import com.unionpay.mobile.pay.model.UPCellVerifyResp;
import com.unionpay.mobile.pay.model.UPGetCardResp;
import com.unionpay.mobile.pay.model.UPGetInstallmentResp;
import com.unionpay.mobile.pay.model.UPInitResp;
import com.unionpay.mobile.pay.model.UPInstallment;
import com.unionpay.mobile.pay.model.UPMoreAgreementsCards;
import com.unionpay.mobile.pay.model.UPOption;
import com.unionpay.mobile.pay.model.UPPromotion;
import com.unionpay.mobile.pay.model.UPRulesResp;
import com.unionpay.mobile.pay.utils.AppUtils;
import com.unionpay.mobile.pay.utils.DebouncedClickListener;
import com.unionpay.mobile.pay.utils.JsonUtils;
import com.unionpay.mobile.pay.widget.UPAgreementsCardsWidget;
import com.unionpay.mobile.pay.widget.UPAgreementsWidget;
import com.unionpay.mobile.pay.widget.UPOrderInfoText;
import com.unionpay.mobile.pay.widget.UPUnionInstInfoWidget;
import com.unionpay.mobile.pay.widget.UPUnionInstallmentsWidget;
import com.unionpay.mobile.pay.widget.UPUnionItemPayment;
import com.unionpay.mobile.pay.widget.UPUnionPanWidget;
import com.unionpay.mobile.pay.widget.UPUnionPromotionWidget;
import com.unionpay.mobile.pay.widget.ConfirmDialog;
import com.unionpay.network.model.NetResponse;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 银联订单页面
 */
public class UPUnionOrderView extends UPUnionBaseView {
	
	// 订单信息
	public UPOrderInfoText orderInfoText;
	// 支付信息
	public UPUnionItemPayment paymentItem;
	// 卡信息
	public UPUnionPanWidget panWidget;
	// 优惠信息
	public UPUnionPromotionWidget promotionWidget;
	// 分期信息
	public UPUnionInstallmentsWidget installmentsWidget;
	// 协议信息
	public UPAgreementsWidget agreementsWidget;
	// 下一步
	public Button nextButton;
	
	/**
	 * Only passes the context to the base view; widgets stay null until setupContent binds them
	 * from the layout.
	 */
	public UPUnionOrderView(Context context) {
		super(context);
	}
	
	/**
	 * 点击事件
	 */
	public final View.OnClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View v) {
			// A null view leaves id at 0, which matches none of the branches below, so the click
			// is ignored.
			int id = 0;
			if (v != null) {
				id = v.getId();
			}
			if (id == R.id.order_item_pan) {
				UPGetCardResp getCardResp = payData.getCardResp;
				// Cards are fetched when none are loaded or the response reports they need
				// reloading; the reply, under code 0x3ee in onMessage, then pushes the card list.
				// Otherwise the list opens at once from the cached data.
				if (getCardResp == null || getCardResp.isNeedReqCards()) {
					requestCards();
				} else {
					pushView(new UPUnionCardListView(context));
				}
			} else if (id == R.id.order_item_promotion) {
				pushView(new UPUnionPromotionListView(context));
			} else if (id == R.id.bt_order_next) {
				// 银联卡支付
				// 发送本页面控件点击事件埋点
			    sendTrackEvent("AnPayEvent",
			            new String[] {"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp"},
			            new String[] {
			                    "payCfmClk", payData.amount, String.valueOf(payData.unionCardCount),
			                    payData.bindId, "new"
			    });
				// The tracking event above is sent before validation, so it is recorded even when
				// submitPayment stops at a prompt.
				submitPayment(UPUnionOrderView.this);
			} else if (id == R.id.iv_inst_order_icon) {
				onInstallmentInfoRequested(UPUnionOrderView.this);
			} else if (id == R.id.view_more) {
				UPRulesResp rulesResp = payData.rulesResp;
				// Reuses more-agreements cards cached on the rules response; otherwise requests
				// them, and the reply caches them and opens the same panel.
				if (rulesResp != null  && rulesResp.getMoreAgreementsCards() != null) {
					showMoreAgreementsCards();
				} else {
					requestMoreAgreements(UPUnionOrderView.this);
				}
			}
		}
	};
	
	/**
	 * 协议详情的点击事件
	 */
	public final UPAgreementsWidget.AgreementItemClickListener agreementItemListener
		= new UPAgreementsWidget.AgreementItemClickListener() {

		// Only URLs that AppUtils.isHttpUrl accepts open a web view; the URL and its title travel
		// in the Bundle under "url" and "title".
		@Override
		public void onItemClick(View v, UPAgreements.Agreement agreement) {
			if (agreement != null) {
				String url = agreement.getHrefUrl();
				if (AppUtils.isHttpUrl(url)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", agreement.getHrefTitle());
					openWebView(bundle);
				}
			}
		}

		// Intentionally empty; accepting or declining is handled through the status listener
		// instead.
		@Override
		public void onAgreementsChanged(UPAgreements agreements) {
		}
	};
	
	/**
	 * 协议状态监听
	 */
	public final UPAgreementsWidget.AgreementStatusListener
		agreementStatusListener = new UPAgreementsWidget.AgreementStatusListener() {
		@Override
		public void onStatusChanged(boolean agreed) {
			// Each accept or decline re-evaluates the button, because its enabled state depends on
			// agreementsWidget.isAgreed().
			updateNextButton();
		}
	};

	/**
	 * 分期列表的点击事件
	 */
	public final BaseListAdapter.ItemClickListener<UPInstallment> 
		installmentItemListener = new BaseListAdapter.ItemClickListener<UPInstallment>() {

		// The selected installment can carry its own agreements, which refreshAgreements merges
		// in, so a new term choice must rebuild the agreement list.
		@Override
		public void onItemClick(View v, int position, UPInstallment data) {
			// 分期期数选择后，刷新协议
			onAgreementsRefresh(UPUnionOrderView.this);
		}
	};
	
	/**
	 * 支付提交
	 */
	public static void submitPayment(UPUnionOrderView view) {
		// 如果选中的是“不可用”的优惠，弹框提示不可进行下一步
		UPOption selectOption = view.payData.getSelectedOption();
		// A "not use" option blocks submission only when the rules report other usable options.
		// With a not-use option and no usable options, the code falls through to the installment
		// check.
		if (selectOption != null && selectOption.isNotUse()) {
			UPRulesResp rulesResp = view.payData.rulesResp;
			boolean hasAvailableOptions = (rulesResp != null && rulesResp.hasAvailableOptions());
			// Returning here leaves the user on this page with a prompt instead of calling
			// verifyAndProceed.
			if (hasAvailableOptions) {
	            view.showMessageWithSubtitle(1006, 
	            		LanguageStrings.current.addCreditCardHint,
	            		LanguageStrings.current.addDepositCardHint,
	            		LanguageStrings.current.notUsedText);
	            return;
			}
		}
		// 如果该优惠标签的分期选项属于“仅分期”，且当前未选中某期
		if (selectOption != null && selectOption.isInstallmentOnly()) {
			// 尝试获取选中的分期
			UPGetInstallmentResp installmentResp = view.payData.installmentResp;
			// 如果installmentResp为空，或者取不到分期期数，转入对应提示文案
			if (installmentResp == null 
					|| TextUtils.isEmpty(installmentResp.getSelectedInstallmentValue())) {
				// 提示分期信息
	            view.showMessage(1001, 
	            		LanguageStrings.current.discountInstallmentOnlyMsg,
	            		LanguageStrings.current.addDepositCardHint);
				// For an installment-only option, submission stops while no installment response
				// exists or no term value is selected.
				return;
			}
		}

		// 转入下一步
		view.verifyAndProceed(false, false);
	}
	
	/**
	 * 分期信息弹框
	 */
	public static void onInstallmentInfoRequested(UPUnionOrderView view) {
		view.showInstallmentInfo();
	}
	
	/**
	 * 更多协议的请求
	 */
	public static void requestMoreAgreements(UPUnionOrderView view) {
		// The loading dialog stays up until onMessage handles code 0x400, which is 1024, the code
		// passed below.
		view.showLoadingDialog();
		JSONObject params = new JSONObject();
		view.sendJsonRequestCode("getmoreagreements", params, 1024);
	}
	
	/**
	 * 强制刷新下一步按钮
	 */
	public static void onNextButtonRefresh(UPUnionOrderView view) {
		view.updateNextButton();
	}
	
	/**
	 * 刷新协议信息
	 */
	public static void onAgreementsRefresh(UPUnionOrderView view) {
		view.refreshAgreements();
	}
	
	/**
	 * 刷新分期信息
	 */
	public final void refreshInstallment() {
		// Two flags differ here. The data flag also requires the selected option to allow
		// installments when an option exists, while visibility needs only a response and a card
		// that supports installments. For example, a response plus a supporting card with a
		// non-supporting option gives a visible widget whose data is marked unsupported.
		if (installmentsWidget != null) {
			// 有选择卡且该卡支持显示分期
			UPCard selectedCard = payData.getSelectedCard();
			boolean supInstallment = (selectedCard != null && selectedCard.isSupInstallment());
			UPOption selectedOption = payData.getSelectedOption();
			if (selectedOption != null) {
				supInstallment = (supInstallment && selectedOption.isSupInstallment());
			}
			installmentsWidget.setInstallmentData(payData.installmentResp, supInstallment);
			boolean isHide = true;
			if((payData.installmentResp != null) && (selectedCard != null) && (selectedCard.isSupInstallment())){
			    isHide = false;
			}
			installmentsWidget.setVisibility(isHide ? View.GONE : View.VISIBLE);
		}
		
		// 刷新协议信息
		refreshAgreements();
	}
	
	/**
	 * 更新分期
	 */
	public void applyInstallmentResult(UPGetInstallmentResp result) {
		// 检测返回结果的合法性
		if (result != null) {
			// 初始化分期列表
			UPOption selectedOption = payData.getSelectedOption();
			// initInstallments gets false only when an installment-only option is selected; with
			// no option selected it gets true.
			boolean supInstallment = (selectedOption == null || !selectedOption.isInstallmentOnly());
			result.initInstallments(supInstallment);
			
			// 保存分期信息，并刷新
			payData.installmentResp = result;
        	// Storing the result before refreshing lets refreshInstallment and refreshAgreements
        	// read it from payData.
        	refreshInstallment();
		}
	}
	
	/**
	 * 刷新卡信息
	 */
	public final void refreshCard() {
		// Refresh order is card, then agreements, then promotion; refreshPromotion ends by
		// clearing installments and calling refreshInstallment, which rebuilds the agreements
		// again.
		UPCard selectedCard = payData.getSelectedCard();
		// 更新卡信息
		if (panWidget != null) {
			// The pan item from the init response is shown when there are no rules, no selected
			// card or the card is disabled; only an enabled card with rules replaces it.
			if (payData.rulesResp == null || selectedCard == null || !selectedCard.isEnable()) {
				UPInitResp initResp = payData.initResp;
				if (initResp != null) {
					panWidget.setData(initResp.getPanItem());
				}
			} else {
				panWidget.setCard(selectedCard);
			}
		}
		
		// 刷新协议展示
		refreshAgreements();
		
		// 刷新优惠展示
		refreshPromotion();
	}
	
	/**
	 * 刷新优惠信息，并重新请求分期
	 */
	public final void refreshPromotion() {
		UPPromotion promotion = payData.getPromotion();
		String promotionValue = null;
		// The promotion row and discounted amount show only for an existing promotion and an
		// enabled selected card. Every other case hides the row and passes null to
		// setRealMoneyText.
		if (promotion != null && payData.getSelectedCard() != null && payData.getSelectedCard().isEnable()) {
			if (promotionWidget != null) {
				promotionWidget.setVisibility(View.VISIBLE);
			}
			UPOption selectedOption = promotion.getSelectedOption();
			if (selectedOption != null) {
				if (promotionWidget != null) {
					promotionWidget.setPromotionName(selectedOption.getLabel());
					promotionWidget.setPromotionValue(selectedOption.getDiscountValue());
				}
				if (paymentItem != null) {
					paymentItem.setRealMoneyText(selectedOption.getRelValue());
				}
			} else {
				if (promotionWidget != null) {
					promotionWidget.setVisibility(View.GONE);
				}
				if (paymentItem != null) {
					paymentItem.setRealMoneyText(null);
				}
			}
		} else {
			if (promotionWidget != null) {
				promotionWidget.setVisibility(View.GONE);
			}
			if (paymentItem != null) {
				paymentItem.setRealMoneyText(null);
			}
		}
		updateNextButton();
		// 取消进行中的分期请求并清空分期信息
		forwardToActivity(1017);
		// forwardToActivity(1017) uses the same number as 0x3f9, the installment reply code.
		// Nulling installmentResp before refreshInstallment hides the installment widget until a
		// new reply arrives.
		payData.installmentResp = null;
		refreshInstallment();
		UPCard card = payData.getSelectedCard();
		// promotionValue stays null when no option is selected. onMessage compares the reply's
		// "pan" and "promotion" entries against the selection at reply time and discards a
		// mismatch.
		if (card != null && card.isSupInstallment()) {
			if (promotion != null) {
				UPOption selectedOption = promotion.getSelectedOption();
				if (selectedOption != null) {
					promotionValue = selectedOption.getValue();
				}
			}
			requestInstalment(card.getPan(), promotionValue);
		}
	}
	
	/**
	 * 展示更多协议卡片
	 */
	public void showMoreAgreementsCards() {
		// The panel is built and shown even when no cached cards exist; it then has no data and no
		// title.
		UPAgreementsCardsWidget widget = new UPAgreementsCardsWidget(context, null);
		UPRulesResp rulesResp = payData.rulesResp;
		UPMoreAgreementsCards moreAgreementsCards = rulesResp != null
				? rulesResp.getMoreAgreementsCards() : null;
		if (moreAgreementsCards != null) {
			widget.setData(moreAgreementsCards.getAgreementsCards());
			widget.setTitleText(moreAgreementsCards.getTitle());
		}
		// Cancel only calls hideLoading; the panel's own dismissal is left to the widget and
		// dialog.
		widget.setOnCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UPUnionOrderView.this.hideLoading();
			}
		});
		widget.setAgreementClickListener(new BaseRecyclerAdapter.ItemClickListener<UPAgreements.Agreement>() {
			@Override
			public void onItemClick(View v, int groupPosition, int childPosition, UPAgreements.Agreement data) {
				UPAgreements.Agreement agreement = data;
				if (agreement != null) {
					String url = agreement.getHrefUrl();
					if (AppUtils.isHttpUrl(url)) {
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("title", agreement.getHrefTitle());
						UPUnionOrderView.this.openWebView(bundle);
					}
				}
			}
		});
		// -1 is MATCH_PARENT, so the panel fills the dialog in both directions.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		ConfirmDialog.DialogParams.Builder builder = new ConfirmDialog.DialogParams.Builder()
				.setType(ConfirmDialog.DialogParams.DialogType.PUSH_OTHER);
		// The builder's params object is changed in place, so the view and layout set here are the
		// ones showDialog receives.
		ConfirmDialog.DialogParams dialog = builder.params;
		dialog.view = widget;
		ConfirmDialog.DialogParams.setLayoutParams(dialog, params);
		showDialog(null, builder.params);
	}
	
	/**
	 * 展示分期说明
	 */
	public final void showInstallmentInfo() {
		UPUnionInstInfoWidget widget = new UPUnionInstInfoWidget(context);
		widget.setBackgroundResource(R.drawable.upmp_white_corner);
		widget.setData(payData.installmentResp);
		// installmentResp is read again at click time, so a response cleared after the dialog
		// opened gives no page.
		widget.setOnIntroductionClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				UPUnionOrderView.this.hideLoading();
				UPGetInstallmentResp installmentResp = UPUnionOrderView.this.payData.installmentResp;
				if (installmentResp != null) {
					UPUnionOrderView.this.openWebPage(installmentResp.getIntroductionUrl());
				}
			}
		});
		// Full width with wrapped height (-2 is WRAP_CONTENT) and the same 40dp margin on all four
		// sides.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		int margin = getDimenPx(R.dimen.upmp_dp_40);
		params.bottomMargin = margin;
		params.rightMargin = margin;
		params.topMargin = margin;
		params.leftMargin = margin;
		ConfirmDialog.DialogParams.Builder builder = new ConfirmDialog.DialogParams.Builder()
				.setType(ConfirmDialog.DialogParams.DialogType.PUSH_OTHER);
		ConfirmDialog.DialogParams dialog = builder.params;
		dialog.view = widget;
		ConfirmDialog.DialogParams.setLayoutParams(dialog, params);
		ConfirmDialog.DialogParams infoDialog = builder.setTitle(LanguageStrings.current.installmentWayTitle)
				.setOkText(LanguageStrings.current.knowItText).params;
		// Unlike the more-agreements panel, this dialog gets a title, an OK label and a
		// NetResponse carrying code 1001.
		showDialog(new NetResponse(1001), infoDialog);
	}
	
	/******************* 公用方法 ***************************/
	
	@Override
	public int getLayoutId() {
		return R.layout.upmp_view_union_order;
	}
	
	/**
	 * 初始化标题栏
	 */
	@Override
	public void setupTitleBar(View screen) {
		super.setupTitleBar(screen);
		UPInitResp initResp = payData.initResp;
		// Without an init response the title falls back to the localized pay-details text.
		String title = initResp != null ? initResp.getTitle() : LanguageStrings.current.payDetailsText;
		setTitleText(title);
		int leftRes = R.drawable.nav_close_black;
        // When the calling package is the named service package, the left button shows a back icon
        // with text; otherwise it shows only a close icon.
        if ("com.unionpay.tsmservice".equals(AppUtils.getCallingPackageName(context))) {
        	setTitleLeftText(LanguageStrings.current.bottomText);
        	leftRes = R.drawable.nav_back_black;
        }
		setTitleLeftImage(leftRes);
	}

	/**
	 * 初始化内容容器
	 */
	@Override
	public void setupContent(View screen) {
		// 获取相关容器和按钮
		orderInfoText = (UPOrderInfoText) screen.findViewById(R.id.order_item_info);
		// findViewById can return null if the layout lacks an id, which is why every later use of
		// these fields is null-checked.
		paymentItem = (UPUnionItemPayment) screen.findViewById(R.id.order_item_payment);
		panWidget = (UPUnionPanWidget) screen.findViewById(R.id.order_item_pan);
		promotionWidget = (UPUnionPromotionWidget) screen.findViewById(R.id.order_item_promotion);
		installmentsWidget = (UPUnionInstallmentsWidget) screen.findViewById(R.id.order_item_installment);
		agreementsWidget = (UPAgreementsWidget) screen.findViewById(R.id.cb_order_agreements);
		nextButton = (Button) screen.findViewById(R.id.bt_order_next);
		// 初始化控件数据
		UPInitResp initResp = payData.initResp;
		if (initResp != null) {
			// 订单信息
			if (orderInfoText != null) {
				orderInfoText.setData(initResp.getOrderItem());
			}
			// 支付信息
			if (paymentItem != null) {
				// payData.initResp here is the same object as the local initResp checked above.
				paymentItem.setData(payData.initResp.getPaymentItem());
			}
			// 卡信息
			if (panWidget != null) {
				panWidget.setData(payData.initResp.getPanItem());
				panWidget.setBaseUrl(payData.getBaseUrl());
			}
			// 优惠信息
			if (promotionWidget != null) {
				promotionWidget.setData(payData.initResp.getPromotionItem());
			}
		}
		// 协议的更多按钮文案
		if (agreementsWidget != null) {
			// refreshCard, called after this, sets the pan, agreements, promotion, installment and
			// button state from the current payData.
			agreementsWidget.setMoreText(LanguageStrings.current.moreButtonText);
		}
		// 刷新控件
		refreshCard();
	}

	/**
	 * Returning true marks the back press as handled, so leaving the page depends on the confirm
	 * dialog of type 0x3f3.
	 */
	@Override
	public boolean goBack() {
		// 返回时弹框提示
		showMessageWithButtons(0x3f3, LanguageStrings.current.cancelText, 
				LanguageStrings.current.headerText,
				LanguageStrings.current.cardNumberLabel,
				LanguageStrings.current.okText);
		
		// 返回true
		return true;
	}

	/**
	 * 页面进入埋点
	 */
	@Override
	public void trackPageStart() {
	    // Sends the same fields as the submit click event, plus event_type "start", with the page
	    // name as event_id.
	    sendTrackEvent("AnPayPgView",
	            new String[] {"event_id", "come_from", "event_label", "event_value_payBrand", "event_tp", "event_type"},
	            new String[] {
	                    getPageName(), payData.amount, String.valueOf(payData.unionCardCount),
	                    payData.bindId, "new", "start"
	    });
	}

	/**
	 * 获取页面名称
	 */
	@Override
	public String getPageName() {
	    // Also used as event_id in trackPageStart.
	    return "anPayPg";
	}

	/**
	 * 设置监听
	 */
	@Override
	public void loadData() {
		// Listeners attach only to widgets bound by setupContent; called earlier, every guard
		// fails and nothing is attached.
		if (panWidget != null) {
			panWidget.setOnClickListener(clickListener);
		}
		if (promotionWidget != null) {
			promotionWidget.setOnClickListener(clickListener);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(clickListener);
		}
		if (installmentsWidget != null) {
			installmentsWidget.setItemClickListener(installmentItemListener);
			installmentsWidget.setOnHelpClickListener(clickListener);
		}
		if (agreementsWidget != null) {
			agreementsWidget.setOnStatusListener(agreementStatusListener);
			agreementsWidget.setAgreementItemClickListener(agreementItemListener);
			agreementsWidget.setOnMoreClickListener(clickListener);
		}
		// sentCount不为0时弹框提示
		if (payData.sentCount != 0) {
	        // A non-zero sentCount shows a one-button message whose text NoCardUtils.resolveText
	        // builds from the count and the init response's seName.
	        UPInitResp initResp = payData.initResp;
	        String sentTitle = NoCardUtils.resolveText(payData.sentCount,
	        		null, initResp != null ? initResp.getSeName() : null);
			showMessage(0x3e9, sentTitle, LanguageStrings.current.okText);
		}
	}
	
	/**
	 * 改变layout的状态通知
	 */
	@Override
	public void onActivityState(int state) {
	    // 0x2715 refreshes only the promotion, and with it the installments and agreements; 0x2716
	    // runs the full card refresh, which includes the promotion. Other states are ignored.
	    switch (state) {
	    case 0x2715:
	    	refreshPromotion();
	        break;
	    case 0x2716:
	    	refreshCard();
	        break;
	    default:
	        break;
	    }
	}
	
	/**
	 * 请求网络开始
	 */
	@Override
	public void notifyStarted(NetResponse resp) {
		if (resp != null) {
			// For 0x3f2 the card selection is cleared with index -1 and the rules are set to null.
			// The following refreshCard therefore falls back to the init pan item and disables the
			// next button.
			if (resp.code == 0x3f2) {
				// 清理已查询到的卡列表
				NoCardUtils.selectCardByIndex(payData.getCardResp, -1);
				// 清空规则
				payData.setRules(null, null);
				// 刷新页面
				refreshCard();
			} else { 
				super.notifyStarted(resp);
			}
		}
	}

	/**
	 * 请求网络结束
	 */
	@Override
	public void notifyFinished(NetResponse resp) {
		if (resp != null) {
			// A finished 0x3ee request goes straight to verifyAndProceed instead of the base
			// handling; a null response is ignored.
			if (resp.code == 0x3ee) {
				verifyAndProceed(false, false);
			} else {
				super.notifyFinished(resp);
			}
		}
	}

	/**
	 * 返回 message 消息
	 */
	@Override
	public void onMessage(NetResponse resp, String json) {
		if (resp != null) {
			// Each handled code returns on success. A parse failure breaks out to
			// handleNetworkError(resp, 0x2), while unhandled codes go to the base class and return
			// before that call.
			switch (resp.code) {
			case 0x3ee:
				hideLoading();
				UPGetCardResp getCardResp = JsonUtils.fromJson(json, UPGetCardResp.class);
				if (getCardResp != null) {
					// 并处理默认选卡逻辑
					NoCardUtils.selectCard(getCardResp, payData.getSelectedCard());
					payData.setCardResp(getCardResp);
					// 跳转到用户卡列表
					pushView(new UPUnionCardListView(context));
					return;
				}
				break;
			case 0x3f9:
				UPGetInstallmentResp ir = JsonUtils.fromJson(json, UPGetInstallmentResp.class);
				// netTask holds the request's extra values; the "pan" and "promotion" entries
				// identify which selection the reply was made for.
				HashMap extra = resp.netTask;
				if (extra != null && ir != null) {
					// 取出该次请求的卡号和优惠
					Object cardNb = extra.get("pan");
					Object opValue = extra.get("promotion");
					UPCard selectedCard = payData.getSelectedCard();
					// 如果当前选中的卡与该次请求的卡号一致
					// 并且支持显示分期
					if (cardNb != null && selectedCard != null
							&& selectedCard.isSupInstallment()
							&& cardNb.equals(selectedCard.getPan())) {
						// 如果当前选中了某个优惠
						String selOpValue = null;
						if (payData.getSelectedOption() != null) {
							UPOption selOption = payData.getSelectedOption();
							if (selOption != null) {
								selOpValue = selOption.getValue();
							}
						}
						// 对比选中的优惠（可能为空）和后台查询的优惠是否一致
						if ((selOpValue == null && opValue == null) 
								|| (selOpValue != null && selOpValue.equals(opValue))){
							applyInstallmentResult(ir);
							return;
						}
					}
				}
				break;
			case 0x3fa:
				hideLoading();
				UPCellVerifyResp cellVerifyResp = 
					JsonUtils.fromJson(json, UPCellVerifyResp.class);
				if (cellVerifyResp != null) {
					// This is the reply to the cellverify request sent from onFinished; the first
					// argument is true here, while the submit path passes false.
					verifyAndProceed(true, false);
					return;
				}
				break;
			case 0x400:
				hideLoading();
				UPMoreAgreementsCards cards =
					JsonUtils.fromJson(json, UPMoreAgreementsCards.class);
				if (cards != null) {
					UPRulesResp rulesResp = payData.rulesResp;
					if (rulesResp != null) {
						// The cards are cached only while a rules response exists, but the panel
						// opens either way, using whatever the cache then holds.
						rulesResp.setMoreAgreementsCards(cards);
					}
					showMoreAgreementsCards();
					return;
				}
				break;
			default:
				super.onMessage(resp, json);
				return;
			}
			
			// 空指针以及json解析失败容错
			handleNetworkError(resp, 0x2);
		}
	}

	/**
	 * 各种对话框按钮
	 */
	@Override
	public void onError(NetResponse resp, int btnId, String ret,
			String cardNb, String cvn2) {
		// Errors for installment replies (0x3f9) are dropped silently, as is a null response; all
		// others go to the base handler.
		if ((resp != null) && (resp.code != 0x3f9)) {
			super.onError(resp, btnId, ret, cardNb, cvn2);
		}
	}

	/**
	 * 底层接口开始请求
	 */
	@Override
	public void onStarted(NetResponse resp, Bundle ex) {
		// The "Fail" event for code 10008 is sent before the error-code check, so it is recorded
		// even when no dialog follows.
		if (resp != null) {
			String errorMsg = null;
			String errorCode = null;
			if (ex != null) {
				errorMsg = ex.getString("errorMsg");
				errorCode = ex.getString("errorCode");
			}
			if (resp.code == 10008) {
		        // 发送本页面控件点击事件埋点
			    sendTrackEvent("AnPayEvent",
			            new String[] {"event_id", "event_label", "event_tp"},
			            new String[] {"payFpResp", "Fail", "new"});
				// Error code 1003900029 shows no dialog. An empty errorMsg uses the generic
				// interface-failure text; code 1003900040 shows the server message as type 0x3ea,
				// and any other code shows it as type 0x3e9. btnNeg stays null in every case.
				if (!"1003900029".equals(errorCode)) {
					String title = "";
					int msgType = 0x3e9;
					String msg = "";
					String btnPos = ""; 
					String btnNeg = null; 
					if (TextUtils.isEmpty(errorMsg)) {
						title = LanguageStrings.current.cancelText;
						msg = LanguageStrings.current.interfaceFailMsg;
						btnPos = LanguageStrings.current.okText;
					} else {
						if ("1003900040".equals(errorCode)) {
							title = LanguageStrings.current.cancelText;
							msg = errorMsg;
							btnPos = LanguageStrings.current.okText;
							msgType = 0x3ea;
						} else {
							title = LanguageStrings.current.cancelText;
							msg = errorMsg;
							btnPos = LanguageStrings.current.okText;
						}
					}
					
					// 显示错误提示
					showMessageWithButtons(msgType, title, msg, btnPos, btnNeg);
	                // 发送本页面控件点击事件埋点
	                sendTrackEvent("AnPayEvent",
	                        new String[] {"event_id", "event_label", "event_value_payBrand", "event_tp"},
	                        new String[] {"payCfmInfoErrClk", errorMsg, errorCode, "new"});
				}
			}
		}
	}

	/**
	 * 底层接口结束请求
	 */
	@Override
	public void onFinished(NetResponse resp, Bundle ex) {
		if (resp != null) {
			// Code 10008 with an OnlinePaymentVerifyResult starts the cellverify request; its
			// 0x3fa reply reaches onMessage. Without one, onStarted(resp, null) runs with null
			// errorMsg and errorCode, so it sends a "Fail" event and shows the generic failure
			// dialog after this "Succ" event.
			if (resp.code == 10008) {
		        // 发送本页面控件点击事件埋点
			    sendTrackEvent("AnPayEvent",
			            new String[] {"event_id", "event_label", "event_tp"},
			            new String[] {"payFpResp", "Succ", "new"});
				if (ex != null) {
					Object result = ex.get("result");
					if (result instanceof OnlinePaymentVerifyResult) {
						OnlinePaymentVerifyResult cellVeirfyResult = (OnlinePaymentVerifyResult) result;
						Bundle signBundle = cellVeirfyResult.a();
						showLoadingDialog();
						JSONObject params = new JSONObject();
						// A failure while filling params is only printed; the request is still
						// sent with whichever fields were already set.
						try {
							params.put("encrypt_key_field", buildSignParams(signBundle));
							params.put("carrier_tp", AppUtils.mapBankCode(payData.andrPayUrl));
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendJsonRequestCode("cellverify", params, 0x3fa);
						return;
					}
				}
				onStarted(resp, null);
			}
		}
	}
	
	/**
	 * 刷新协议信息
	 */
	public final void refreshAgreements() {
		// 刷新协议相关页面
		if (agreementsWidget != null) {
			// The rules response supplies the base agreements and the selected installment
			// supplies installment agreements; the widget is hidden only when both are missing.
			UPRulesResp rulesResp = payData.rulesResp;
			UPAgreements dataA = rulesResp != null? rulesResp.getAgreements(): null;
			UPGetInstallmentResp _installmentResp = payData.installmentResp;
			UPInstallment installment = _installmentResp != null
					? _installmentResp.getSelectedInstallment() : null;
			UPAgreements dataB = installment != null
					? installment.getInstAgreements() : null;
			if (dataA == null && dataB == null) {
				agreementsWidget.setVisibility(View.GONE);
			} else {
				UPAgreements dataC = new UPAgreements();
				List<UPAgreements.Agreement> agreements = new ArrayList<UPAgreements.Agreement>();
				dataC.setAgreements(agreements);
				// 展示分期协议名称和协议
				if (dataB != null) {
					// Installment values come first. The rules label replaces the label only when
					// it is empty, and the rules hasCkBox replaces the value only when it is "0".
					// Installment agreements are listed before the rule agreements.
					dataC.setLabel(dataB.getLabel());
					dataC.setHasCkBox(dataB.getHasCkBox());
					agreements.addAll(dataB.getAgreements());
				}
				// 设置折叠提示和展开协议名称和协议
				if (dataA != null) {
					if (TextUtils.isEmpty(dataC.getLabel())) {
						dataC.setLabel(dataA.getLabel());
					}
					if ("0".equals(dataC.getHasCkBox())) {
						dataC.setHasCkBox(dataA.getHasCkBox());
					}
					agreements.addAll(dataA.getAgreements());
					// The "more" link depends only on the rules agreements, so it stays hidden
					// when only installment agreements exist.
					agreementsWidget.setMoreVisibility(
							dataA.isAgreementsMore()?  View.VISIBLE: View.GONE);
				} else {
					agreementsWidget.setMoreVisibility(View.GONE);
				}
				agreementsWidget.setAgreementText(dataC);
				agreementsWidget.setVisibility(View.VISIBLE);
			}
			// Every refresh resets selection to false and recomputes the button, so the user must
			// accept again after a card, promotion or term change.
			agreementsWidget.setSelected(false);
			updateNextButton();
		}
	}
	
	/**
	 * 刷新下一步按钮
	 */
	public final void updateNextButton() {
		if (nextButton != null) {
			UPRulesResp rulesResp = payData.rulesResp;
			// Label precedence is the rules button label, then the init button label, then the
			// localized open text; an empty label counts as absent.
			if (rulesResp != null && !TextUtils.isEmpty(rulesResp.getButtonLabel())) {
				nextButton.setText(payData.rulesResp.getButtonLabel());
			} else if (payData.initResp != null && !TextUtils.isEmpty(payData.initResp.getButtonLabel())) {
				nextButton.setText(payData.initResp.getButtonLabel());
			} else {
				nextButton.setText(LanguageStrings.current.openText);
			}
			// 设置按钮的可点击性
			boolean enable = ((agreementsWidget == null || agreementsWidget.isAgreed())
				&& payData.getSelectedCard() != null && payData.rulesResp != null);
			// A missing agreements widget counts as agreed, so then only a selected card and a
			// rules response are required.
			nextButton.setEnabled(enable);
		}
	}
}
