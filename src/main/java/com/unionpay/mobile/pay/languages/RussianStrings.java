/*
 * Fills the inherited LanguageStrings fields with Russian text in the constructor, so each
 * instance is ready once built. It assigns the same 50 fields as ChineseStrings and
 * EnglishStrings, and each field holds that field's translation rather than text implied by its
 * name, so edits should be checked against the same field in the English class.
 */
package com.unionpay.mobile.pay.languages;

/**
 * Russian UI strings for the SDK.
 */
public final class RussianStrings
        extends LanguageStrings {

    public RussianStrings() {
        loadingText = "Подождите...";
        cancelText = "Запрос";
        confirmText = "Сетевая ошибка. Повторите попытку.";
        networkErrorText = "Далее";
        // Both cardNumberLabel and installmentWayText read Подтвердить, mirroring the two Confirm
        // fields in EnglishStrings.
        cardNumberLabel = "Подтвердить";        
        amountLabel = "Отмена";
        cancelText = "Запрос";
        phoneLabel = "Транзакция еще не выполнена. Отменить ее?";
        certLabel = "Вы не установили пароль для транзакций со своей банковской картой. Запросите банк-эмитент и задайте пароль";
        nextStepText = "Произошел сбой сетевого подключения\u00a0— вероятно, потому что время на телефоне установлено неверно. Проверьте время на телефоне.";
        okText = "Системная ошибка. Повторите попытку.";
        backText = "Ошибка программного обеспечения. Проверьте источник.";
        submitText = "Ошибка заказа. Свяжитесь с продавцом.";
        retryText = "Вы долгое время не совершали никаких операций. Выйдите из системы и повторите попытку.";
        cancelPayText = "Сбой проверки цифровой подписи. Проверьте безопасность сети.";
        payTitle = "Время ожидания платежа истекло. Свяжитесь с продавцом, чтобы подтвердить результат оплаты.";
        orderLabel = "SMS код";
        dateLabel = "Не поддерживается";
        timeLabel = "Готово";
        statusLabel = "Нет доступных скидок";
        noticeText = "Скидка не используется";
        // Each of these four lines keeps one %s, matching the Chinese and English templates, so
        // the same single argument works whatever language is active.
        tipText = "Установите %s и добавьте банковскую карту";
        sureText = "Это устройство не поддерживает %s";
        inputHint = "Активируйте %s и добавьте банковскую карту";
        bankHint = "Добавьте банковскую карту в %s";
        contactText = "Сетевая ошибка. Проверьте сеть и повторите попытку";
        agreeText = "Включите NFC и повторите попытку";
        addCardText = "Не удалось получить информацию о карте";
        openText = "Подтвердить платеж";
        // Same %ss template as the other two languages: the argument is printed followed by a
        // Latin s, with no Russian ending added.
        addBankCardHint = "%ss";
        openWalletHint = "Вставить";
        resultText = "Скидка";
        payMethodText = "Введите пароль своей банковской карты";
        addNewCardText = "Воспользуйтесь другой картой или убедитесь, что на карте достаточно средств, и повторите попытку";
        addDepositCardHint = "Подумайте дважды";
        addCreditCardHint = "Уверены, что не хотите воспользоваться скидкой?";
        addBankCardText = "Ограничить ссылку";
        openPayText = "Больше";
        smsCodeHint = "банка";
        resendText = "Дебетовая карта";
		payDetailText = "Кредитная карта";
		continuePayText = "Функция находится в стадии разработки, запросите квоту у банка-эмитента.";
		unionPayText="Оплата UnionPay";
		installmentWayText = "Подтвердить";
		moreLabel = "Получатель";
		footerText = "Выбранный банк пока не поддерживается, выберите другой";
		headerText = "Вы уверены, что хотите отменить платеж?";
		bottomText = "Другие способы оплаты";
        installmentWayTitle = "Способ рассрочки";
        defaultExtraText = "Способ оплаты";
        // trailingText is the last of the 50 fields; a new LanguageStrings field also needs an
        // assignment here, or the Russian instance keeps whatever value LanguageStrings sets.
        trailingText = "Название (имя) продавца";
    }
}
