package com.evvenia.gup.payment.api;

import com.evvenia.gup.payment.base.BasePayResq;

/**
 * Stand-in for the payment platform's cashier SDK (a billing service, not part of this project):
 * the answer to one pay call. code: 10 paid, 60 cancelled, 80 processing, anything else failed.
 */
public interface IPayCallback {
	void onPayResp(int code, BasePayResq backInfo);
}
