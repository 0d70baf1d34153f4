package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

import com.s.plugin.platform.c.Failure;

	class SPlatformWrapper$10 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$10(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Counterpart of SPlatformWrapper$9, which passes true to the same a call; here false goes
		 * first, then e is notified.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			SPlatformWrapper.a(wrapper, false);
			wrapper.e(Failure.initFailed("初始化失败"));
			Toast.makeText(wrapper.getActivity(), "初始化失败,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
