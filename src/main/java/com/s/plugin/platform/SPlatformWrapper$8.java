package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$8 implements DialogInterface.OnClickListener {
		final SPlatformWrapper wrapper;

		SPlatformWrapper$8(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Cancelling exit only dismisses and toasts; neither T nor P is called.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			Toast.makeText(wrapper.getActivity(), "取消退出,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
