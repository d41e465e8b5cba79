/*
 * Turns the order-submission response into an ItemDetail for the EventHandler. The body is wrapped
 * in a stream and parsed into a key/value map, and it is accepted only when the map's code entry
 * equals "1".
 */
package com.obdera.chinaacc.caishui.shopping.request;

import java.io.InputStream;
import java.util.Map;

import com.obdera.chinaacc.caishui.shopping.entity.ItemDetail;
import com.obdera.chinaacc.caishui.shopping.async.EventDispatcher.EventHandler;
import com.obdera.chinaacc.caishui.shopping.parse.ResponseParser;
import com.obdera.chinaacc.caishui.shopping.purchase.StringStreams;

class CardInfoListener implements com.android.volley.Response.Listener<String> {

	final CardInfoLoader loader;
	private final EventHandler handler;

	CardInfoListener(CardInfoLoader loader, EventHandler handler) {
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		InputStream mIn = StringStreams.toInputStream(response);
		if (mIn != null) {
			// A null stream, a null map and a code other than "1" each end in postError(null), so
			// each branch posts exactly once to the handler.
			Map<String, Object> map = ResponseParser.parseMoneyInfo(mIn);
			if (map != null) {
				if ("1".equals((String) map.get("code"))) {
					// Server keys go into ItemDetail setters whose names differ from them, for
					// example payMoney to price, cardbalance to remark and orderID to orderId;
					// whoever reads the item must use this same mapping.
					ItemDetail item = new ItemDetail();
					item.setCourseId((String) map.get("sumcost"));
					item.setCourseName((String) map.get("cardName"));
					item.setSubjectId((String) map.get("account"));
					item.setTitle((String) map.get("discountMoney"));
					item.setPrice((String) map.get("payMoney"));
					item.setSubjectName((String) map.get("zk"));
					item.setSubCourseName((String) map.get("agio"));
					item.setRemark((String) map.get("cardbalance"));
					item.setOrderId((String) map.get("orderID"));
					handler.postResult(item);
				} else {
					handler.postError(null);
				}
			} else {
				handler.postError(null);
			}

		} else {
			handler.postError(null);
		}

	}

}
