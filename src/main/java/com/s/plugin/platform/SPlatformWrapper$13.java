package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

	class SPlatformWrapper$13 implements DialogInterface.OnClickListener{
		final SPlatformWrapper wrapper;

		SPlatformWrapper$13(SPlatformWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Payment success goes through the static b helper, which receives only the wrapper.
		 */
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
			SPlatformWrapper.b(wrapper);
			Toast.makeText(wrapper.getActivity(), "支付成功,请看回调通知", Toast.LENGTH_SHORT).show();;
		}
	}
