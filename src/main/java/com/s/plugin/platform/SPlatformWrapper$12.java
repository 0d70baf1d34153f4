package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

import com.s.plugin.platform.c.Failure;

	class SPlatformWrapper$12 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$12(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Login failure reports through c with Failure.loginFailed() and, unlike initialization, passes no flag.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			wrapper.c(Failure.loginFailed());
			Toast.makeText(wrapper.getActivity(), "登录失败,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
