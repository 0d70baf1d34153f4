package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$16 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$16(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Switch failure only dismisses and toasts; no wrapper method is called, as the message
		 * says.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			Toast.makeText(wrapper.getActivity(), "切换账号失败,不作处理，请看回调通知", Toast.LENGTH_SHORT).show();;

		}
	}
