package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

import com.s.plugin.platform.c.Failure;

	class SPlatformWrapper$14 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$14(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Payment failure reports through c with Failure.payFailed(), the same path as login failure.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			wrapper.c(Failure.payFailed());
			Toast.makeText(wrapper.getActivity(), "支付失败,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
