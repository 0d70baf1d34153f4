package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$15 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$15(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Static c runs first, then doLogin reopens login; a long toast suits the longer message.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			SPlatformWrapper.c(wrapper);
			wrapper.doLogin();
			Toast.makeText(wrapper.getActivity(), "切换账号成功,此时sdk会调起登录，游戏请返回登录页面,请看回调通知", Toast.LENGTH_LONG).show();;
		}
	}
