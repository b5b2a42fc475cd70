/*
 * Checks how JSON replies are parsed. RespTransformer turns a body into a RespProtocol with
 * status, message, rows and paging. QueryResultTransformer keeps only a reply whose status matches
 * the method used, and bodies that do not parse give null. One test makes a real HTTPS request
 * through JsonLoader to the backend AppRun starts.
 */
package com.fenteria.android.worker.func.conn;

import static org.junit.Assert.*;

import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;

import com.fenteria.android.worker.func.AppRun;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RespTransformerTest {

	/**
	 * Builds a reply with the given status, a single row {ID 7, JINE 12.5} and paging of 3 pages
	 * holding 21 rows.
	 */
	private static String reply(int status) {
		return "{\"status\":" + status + ",\"message\":\"ok\",\"reqTime\":1,\"dataResult\":{\"dataInfo\":[{\"ID\":7,\"JINE\":12.5}],"
				+ "\"pageInfo\":{\"pageIndex\":0,\"pageCount\":3,\"totalCount\":21}}}";
	}

	@Test
	public void anHttpsRequestReachesTheServerOnPort443() throws Exception {
		AppRun.backend();
		Map<String, String> query = new HashMap<String, String>();
		query.put("data", "{\"leixing\":\"首页\"}");
		QueryResult<Map<String, Object>> result = JsonLoader.getLoader("https://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_lunbo",
				query, null).transform(QueryResultTransformer.getInstance());
		// The request reaches the server, which answers the 首页 query with three rows.
		assertEquals(3, result.getDataInfo().size());
	}

	@Test
	public void parsesTheEnvelopeWithItsRowsAndPaging() {
		RespProtocol rp = RespTransformer.getInstance().transform(reply(1));
		assertEquals(1, rp.getStatus());
		assertEquals("ok", rp.getMessage());
		Map<?, ?> row = (Map<?, ?>) rp.getDataResult().getDataInfo().get(0);
		// ID comes back as an Integer and JINE as a Double, so whole and decimal numbers keep
		// different types after parsing.
		assertEquals(7, row.get("ID"));
		assertEquals(12.5, (Double) row.get("JINE"), 0);
		assertEquals(3, rp.getDataResult().getPageInfo().getPageCount());
		assertEquals(21, rp.getDataResult().getPageInfo().getTotalCount());
	}

	@Test
	public void aBodyThatDoesNotParseGivesNull() {
		// An HTML body, a null body and a cut-off JSON string all give null rather than throwing.
		assertNull(RespTransformer.getInstance().transform("<html>502</html>"));
		assertNull(RespTransformer.getInstance().transform1(null));
		assertNull(QueryResultTransformer.getInstance().transform("{\"status\":"));
	}

	@Test
	public void queryResultTakesStatusZeroInTransformAndOneInTransform1() {
		QueryResultTransformer t = QueryResultTransformer.getInstance();
		// transform accepts only status 0 and transform1 only status 1; the other status gives
		// null.
		assertNotNull(t.transform(reply(0)));
		assertNull(t.transform(reply(1)));
		assertNotNull(t.transform1(reply(1)));
		assertNull(t.transform1(reply(0)));
		assertEquals(1, t.transform(reply(0)).getDataInfo().size());
	}
}
