/*
 * Exercises, without starting any activity, the state the screens depend on. A session is saved
 * through the application singleton and read back by SessionService. QueryCondition picks the
 * default city from the city rows in InnerData and holds a PageInfo counter. The date and time
 * wheels report changes through their listeners. Each test sets the static state it reads (city
 * rows, the application's session) itself.
 */
package com.fenteria.android.worker.func.data;

import static org.junit.Assert.*;

import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.service.SessionService;
import com.fenteria.android.worker.func.widget.DatePicker;
import com.fenteria.android.worker.func.widget.TimePicker;
import com.fenteria.android.worker.func.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the kept session, the search's default city and paging, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndConditionsTest {

	/**
	 * Fills every session field the restore test compares: token, creation time, user id, and the
	 * profile's phone and name.
	 */
	private static Session loggedIn() {
		Session session = new Session();
		session.setToken("t1");
		session.setCreatedTime(42L);
		UserCustomer user = new UserCustomer();
		user.setId("7");
		UserCustomer.Profile profile = new UserCustomer.Profile();
		profile.setShoujihao("13800000000");
		profile.setXingming("张三");
		user.setProfile(profile);
		session.setUserCustomer(user);
		return session;
	}

	@Test
	public void aSavedSessionIsRestoredAndALoggedOutOneIsNot() {
		Baomu51ApplicationCustomer app = Baomu51ApplicationCustomer.getInstance();
		app.saveSession(loggedIn());
		Session restored = SessionService.restoreFromSharedPreferences();
		assertEquals("t1", restored.getToken());
		assertEquals(42L, restored.getCreatedTime());
		assertEquals("7", restored.getUserCustomer().getId());
		assertEquals("13800000000", restored.getUserCustomer().getProfile().getShoujihao());
		assertEquals("张三", restored.getUserCustomer().getProfile().getXingming());
		// deleteSession clears both the session in memory and the saved copy, so restoring
		// afterwards gives null.
		app.deleteSession();
		assertNull(app.getSession());
		assertNull(SessionService.restoreFromSharedPreferences());
	}

	/**
	 * Replaces InnerData's category rows with city rows; ids count up from 921.0, so the second
	 * city gets 922.0, reported as code "922".
	 */
	private static void cities(String... names) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("LEIBIE", "城市");
			row.put("ID", 921.0 + i);
			row.put("DISPLAY", names[i]);
			rows.add(row);
		}
		InnerData.setCategoryList(rows);
	}

	@Test
	public void theDefaultCityIsTheLastCityWithoutShiElseTheFirstListed() {
		cities("北京", "上海");
		Session session = loggedIn();
		Baomu51ApplicationCustomer.getInstance().setSession(session);
		// The last city ends in 市; without it the name is 上海, which matches the second row and
		// gives code "922".
		session.setLastCity("上海市");
		QueryCondition condition = QueryCondition.makeDefaultQueryCondition();
		assertEquals("上海", condition.getCity().getValue());
		assertEquals("922", condition.getCity().getCode());
		session.setLastCity(null);
		// With no last city and a located city missing from the list, the default falls back to
		// the first listed city.
		session.setBaiduCity("拉萨");
		assertEquals("北京", QueryCondition.getDefaultCity().getValue());
	}

	@Test
	public void pagingStartsAtZeroMovesInPlaceAndResets() {
		QueryCondition condition = QueryCondition.makeDefaultQueryCondition();
		PageInfo page = condition.getPageInfo();
		assertEquals(0, page.getPageIndex());
		// nextPage advances the same object and returns it, so two calls leave index 2;
		// resetPageInfo brings it back to 0.
		assertSame(page, page.nextPage());
		condition.getPageInfo().nextPage();
		assertEquals(2, condition.getPageInfo().getPageIndex());
		condition.resetPageInfo();
		assertEquals(0, condition.getPageInfo().getPageIndex());
	}

	@Test
	public void thePickersReportTheChosenDayAndHour() {
		// Collects the callback arguments; the time picker reuses the array and only its first
		// slot is read there.
		final int[] got = new int[4];
		DatePicker date = new DatePicker(RuntimeEnvironment.getApplication(), null);
		date.setOnChangeListener(new DatePicker.OnChangeListener() {
			public void onChange(int year, int month, int day, int day_of_week) {
				got[0] = year; got[1] = month; got[2] = day; got[3] = day_of_week;
			}
		});
		((WheelView) date.getChildAt(0)).setCurrentItem(3);
		Calendar in3 = Calendar.getInstance();
		in3.add(Calendar.DAY_OF_MONTH, 3);
		// Item 3 of the first wheel is three days from today. The month is reported 1-based,
		// Calendar's MONTH plus one, and the weekday uses Calendar numbering.
		assertArrayEquals(new int[] { in3.get(Calendar.YEAR), in3.get(Calendar.MONTH) + 1,
				in3.get(Calendar.DAY_OF_MONTH), in3.get(Calendar.DAY_OF_WEEK) }, got);

		TimePicker time = new TimePicker(RuntimeEnvironment.getApplication(), null);
		time.setOnChangeListener(new TimePicker.OnChangeListener() {
			public void onChange(int hour) {
				got[0] = hour;
			}
		});
		((WheelView) time.getChildAt(0)).setCurrentItem(99);
		// An index of 99, past the end of the hour wheel, is reported as hour 18.
		assertEquals(18, got[0]);
	}
}
