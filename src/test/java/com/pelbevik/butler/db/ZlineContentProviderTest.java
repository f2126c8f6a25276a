/*
 * Checks that Operator rows written through DbHelper can be read back, updated and filtered by one
 * or two key columns.
 */
package com.pelbevik.butler.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelbevik.butler.ButlerTestBase;
import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.util.DbHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local cache, ZlineContentProvider through DbHelper. */
public class ZlineContentProviderTest extends ButlerTestBase {

	@Test
	public void insertsUpdatesAndQueriesByKey() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Key columns and their values are parallel arrays matched by position, with the values
		// given as strings.
		String[] byShop = { "shopId" };
		DbHelper.insert(ctx, Operator.class,
				new Operator(7, 1, "13800000000", 1001, "butler", "123456", "token-a", "bbs", "bbs-pwd"));
		DbHelper.insert(ctx, Operator.class,
				new Operator(8, 2, "13900000000", 2002, "o'neil", "654321", "token-b", "bbs2", "bbs-pwd2"));

		// Only operator 7 has shop 1001, so exactly one row comes back.
		List<Operator> found = DbHelper.query(ctx, Operator.class, byShop, new String[] { "1001" });
		assertEquals(1, found.size());
		Operator row = found.get(0);
		assertEquals(7, row.getOperatorId());
		assertEquals("butler", row.getOperatorName());
		assertEquals("token-a", row.getAccessToken());

		// The update is keyed by shop 1001, so only operator 7 moves to token-c. The next assert
		// shows that the row for shop 2002 keeps token-b.
		DbHelper.update(ctx, Operator.class,
				new Operator(7, 1, "13800000000", 1001, "butler", "123456", "token-c", "bbs", "bbs-pwd"),
				byShop, new String[] { "1001" });
		assertEquals("token-c", ((Operator) DbHelper.query(ctx, Operator.class, byShop, new String[] { "1001" })
				.get(0)).getAccessToken());
		assertEquals("token-b", ((Operator) DbHelper.query(ctx, Operator.class, byShop, new String[] { "2002" })
				.get(0)).getAccessToken());

		// two keys, a value with a quote in it
		String[] byShopAndName = { "shopId", "operatorName" };
		// Both keys must match: shop 2002 with o'neil finds one row, and with butler finds none.
		assertEquals(1, DbHelper.query(ctx, Operator.class, byShopAndName, new String[] { "2002", "o'neil" }).size());
		assertEquals(0, DbHelper.query(ctx, Operator.class, byShopAndName, new String[] { "2002", "butler" }).size());
	}
}
