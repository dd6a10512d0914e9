package com.dradador.jl;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.module.matters.ui.ConsultationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AbsListFragment's paging, through the consultation list: first page, load more, all loaded, a new search with each row's own answer. */
@RunWith(RobolectricTestRunner.class)
public class ConsultPagingTest extends ServerTestSupport {

	@Test
	public void pagesThroughConsultsAndRestartsOnSearch() throws Exception {
		for (int i = 0; i < 12; i++) {
			JSONObject consult = new JSONObject();
			consult.put("Guid", "p-" + i);
			consult.put("advisoryTop", "户籍咨询" + i);
			consult.put("Context", "问题" + i);
			consult.put("CreateTime", "2026-03-01 09:00");
			consult.put("isPublic", true);
			server.table("consults").add(consult);
		}
		ConsultationListFragment fragment = hosted(new ConsultationListFragment());
		ListView list = (ListView) fragment.getView().findViewById(R.id.list);

		waitFor(() -> rows(list) == 10);
		assertEquals("点击加载更多", texts(list).get(texts(list).size() - 1));
		View first = shownRow(list, list.getHeaderViewsCount());
		tap(first.findViewById(R.id.view_question));
		waitFor(() -> first.findViewById(R.id.view_answer).getVisibility() == View.VISIBLE);

		tap(shownRow(list, list.getAdapter().getCount() - 1));
		waitFor(() -> rows(list) == 15);
		assertTrue(texts(list).contains("已全部加载"));

		fragment.searchForKeyword("护照");
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("护照加急办理"));
		// the row now holds another question: not the answer shown there before, and a tap asks for its own
		View row = shownRow(list, list.getHeaderViewsCount());
		assertEquals(View.GONE, row.findViewById(R.id.view_answer).getVisibility());
		tap(row.findViewById(R.id.view_question));
		waitFor(() -> row.findViewById(R.id.txt_no_response).getVisibility() == View.VISIBLE);
	}
}
