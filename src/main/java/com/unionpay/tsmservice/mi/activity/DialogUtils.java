/*
 * Declares the confirm and cancel callback interfaces and a plain configuration object that
 * describes two-button dialogs. Callers build a DialogConfig through Builder2's chained setters
 * and pass it to showDialog. The config holds only the text, a cancelable flag and the callbacks.
 */
package com.unionpay.tsmservice.mi.activity;

public interface DialogUtils {
    interface ConfirmListener {
        void onConfirm();
    }

    interface CancelListener {
        void onCancel();
    }

    class DialogConfig {
        /**
         * Dialogs are cancelable unless the builder turns this off.
         */
        boolean cancelable = true;
        String message;
        String subMessage;
        String leftText;
        String rightText;
        CancelListener cancelCallback;
        ConfirmListener confirmCallback;

        /**
         * Builder2 mirrors each DialogConfig field, and create is the only way to get one because
         * the constructor is private.
         */
        public static final class Builder2 {
            boolean cancelable = true;
            String message;
            String subMessage;
            String leftText;
            String rightText;
            CancelListener cancelCallback;
            ConfirmListener confirmCallback;

            private Builder2() {
            }

            public static Builder2 create() {
                return new Builder2();
            }

            public Builder2 setMessage(String message) {
                this.message = message;
                return this;
            }

            public Builder2 setSubMessage(String subMessage) {
                this.subMessage = subMessage;
                return this;
            }

            public Builder2 setCancelable(boolean cancelable) {
                this.cancelable = cancelable;
                return this;
            }

            public Builder2 setLeftText(String leftText) {
                this.leftText = leftText;
                return this;
            }

            public Builder2 setRightText(String rightText) {
                this.rightText = rightText;
                return this;
            }


            public Builder2 setConfirmListener(ConfirmListener confirmListener) {
                this.confirmCallback = confirmListener;
                return this;
            }

            /**
             * build copies every field into a new DialogConfig, so later setter calls on the same
             * builder leave configs that were already built unchanged.
             */
            public DialogConfig build() {
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.message = this.message;
                dialogConfig.subMessage = this.subMessage;
                dialogConfig.cancelable = this.cancelable;
                dialogConfig.confirmCallback = this.confirmCallback;
                dialogConfig.leftText = this.leftText;
                dialogConfig.rightText = this.rightText;
                dialogConfig.cancelCallback = this.cancelCallback;
                return dialogConfig;
            }
        }
    }
}
