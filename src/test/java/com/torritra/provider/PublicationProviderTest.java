/*
 * Robolectric tests that drive PublicationProvider only through the application's ContentResolver.
 * They check the starting schema and version, the MIME types, insert, query, update and delete on
 * the issue, subscription and link tables, change notifications, an upgrade from a version 1 file,
 * item-URI decoding, how a caller's selection is scoped, replace-on-insert, and how unmatched URIs
 * and bad input are refused. Five helpers at the end build item URIs and ContentValues and read
 * columns, the column count and the on-disk version. Each test assumes it starts with no rows; the
 * upgrade test must write its file before any resolver call opens the database.
 */
package com.torritra.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.torritra.provider.PublicationProvider.IssueData;
import com.torritra.provider.PublicationProvider.LinkData;
import com.torritra.provider.PublicationProvider.SubscriptionData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every call goes through the application's ContentResolver to the provider that the host
 * started from src/main/AndroidManifest.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	@Test
	public void startCreatesDatabaseAtVersion7WithItsTables() {
		// A non-null result shows the authority is registered, so every later resolver call
		// reaches this provider.
		assertNotNull(app.getPackageManager().resolveContentProvider(PublicationProvider.AUTHORITY, 0));
		// columnCount queries with a null projection, so each number is the full width of that
		// table.
		assertEquals(23, columnCount(IssueData.CONTENT_URI));
		assertEquals(9, columnCount(SubscriptionData.CONTENT_URI));
		assertEquals(26, columnCount(LinkData.CONTENT_URI));
		// The queries above have created the file by now, so it can be opened directly and
		// read-only.
		assertEquals(7, databaseVersion());
	}

	@Test
	public void getTypeGivesDirAndItemTypesAndNullForUnknownUri() {
		assertEquals(IssueData.CONTENT_TYPE, resolver.getType(IssueData.CONTENT_URI));
		assertEquals(IssueData.CONTENT_ITEM_TYPE, resolver.getType(item(IssueData.CONTENT_URI, "a")));
		assertEquals(SubscriptionData.CONTENT_TYPE, resolver.getType(SubscriptionData.CONTENT_URI));
		assertEquals(SubscriptionData.CONTENT_ITEM_TYPE, resolver.getType(item(SubscriptionData.CONTENT_URI, "a")));
		assertEquals(LinkData.CONTENT_TYPE, resolver.getType(LinkData.CONTENT_URI));
		assertEquals(LinkData.CONTENT_ITEM_TYPE, resolver.getType(item(LinkData.CONTENT_URI, "a")));
		// A path that matches no pattern gives null rather than a default type.
		assertNull(resolver.getType(Uri.parse("content://" + PublicationProvider.AUTHORITY + "/nothing")));
	}

	@Test
	public void issuesInsertQueryUpdateDelete() {
		// Insert answers with the collection URI, not an item URI for the new row.
		assertEquals(IssueData.CONTENT_URI, resolver.insert(IssueData.CONTENT_URI,
				values(IssueData.PRODUCT_ID, "old", IssueData.COVER_DATE, "2020-01")));
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "new", IssueData.COVER_DATE, "2021-01"));
		// Rows were inserted old then new, so this order comes from the provider's default sort,
		// not from insertion order.
		assertEquals(List.of("new", "old"), column(IssueData.CONTENT_URI, IssueData.PRODUCT_ID));
		assertEquals(1, resolver.update(item(IssueData.CONTENT_URI, "old"), values(IssueData.ISSUE_NAME, "Spring"), null, null));
		assertEquals(List.of("Spring"), column(item(IssueData.CONTENT_URI, "old"), IssueData.ISSUE_NAME));
		// A collection URI with no selection deletes every row, and the count is 2.
		assertEquals(2, resolver.delete(IssueData.CONTENT_URI, null, null));
		assertEquals(List.of(), column(IssueData.CONTENT_URI, IssueData.PRODUCT_ID));
	}

	@Test
	public void subscriptionsInsertQueryUpdateDelete() {
		assertEquals(SubscriptionData.CONTENT_URI, resolver.insert(SubscriptionData.CONTENT_URI,
				values(SubscriptionData.PRODUCT_ID, "year.sub")));
		resolver.insert(SubscriptionData.CONTENT_URI, values(SubscriptionData.PRODUCT_ID, "month.sub"));
		assertEquals(List.of("month.sub", "year.sub"), column(SubscriptionData.CONTENT_URI, SubscriptionData.PRODUCT_ID));
		// Through the collection URI with no selection, both rows are updated.
		assertEquals(2, resolver.update(SubscriptionData.CONTENT_URI, values(SubscriptionData.PURCHASE_STATUS, 1), null, null));
		assertEquals(1, resolver.delete(item(SubscriptionData.CONTENT_URI, "year.sub"), null, null));
		// values() stores every value as a string, so the status reads back as "1".
		assertEquals(List.of("1"), column(SubscriptionData.CONTENT_URI, SubscriptionData.PURCHASE_STATUS));
	}

	@Test
	public void linksAreKeyedByLinkIdAndProduct() {
		assertEquals(LinkData.CONTENT_URI, resolver.insert(LinkData.CONTENT_URI,
				values(LinkData.LINK_ID, 1, LinkData.PRODUCT_ID, "P", LinkData.PAGE, 5)));
		resolver.insert(LinkData.CONTENT_URI, values(LinkData.LINK_ID, 2, LinkData.PRODUCT_ID, "P", LinkData.PAGE, 3));
		// Link 1 again but under product Q adds a third row instead of replacing the first,
		// because the key is link id together with product.
		resolver.insert(LinkData.CONTENT_URI, values(LinkData.LINK_ID, 1, LinkData.PRODUCT_ID, "Q", LinkData.PAGE, 9));
		assertEquals(List.of("Q", "P", "P"), column(LinkData.CONTENT_URI, LinkData.PRODUCT_ID));
		// A link item URI filters by product id, so both P rows come back.
		assertEquals(List.of("2", "1"), column(item(LinkData.CONTENT_URI, "P"), LinkData.LINK_ID));
		assertEquals(2, resolver.update(item(LinkData.CONTENT_URI, "P"), values(LinkData.LINK_NAME, "n"), null, null));
		assertEquals(1, resolver.delete(item(LinkData.CONTENT_URI, "Q"), null, null));
		assertEquals(List.of("n", "n"), column(LinkData.CONTENT_URI, LinkData.LINK_NAME));
	}

	@Test
	public void writesThatChangeRowsNotifyObserversOfTheirUri() {
		List<Uri> heard = new ArrayList<>();
		// Passing true for descendants lets this observer also hear the item URIs that update and
		// delete notify.
		resolver.registerContentObserver(IssueData.CONTENT_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				heard.add(uri);
			}
		});
		Uri a = item(IssueData.CONTENT_URI, "a");
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "a"));
		// A delete that matches nothing must not notify, which is why the list below has three
		// entries and not four.
		assertEquals(0, resolver.delete(item(IssueData.CONTENT_URI, "none"), null, null));
		resolver.update(a, values(IssueData.ISSUE_NAME, "x"), null, null);
		resolver.delete(a, null, null);
		// Insert notifies the collection URI, while update and delete notify the item URI they
		// were given.
		assertEquals(List.of(IssueData.CONTENT_URI, a, a), heard);
		Cursor c = resolver.query(a, null, null, null, null);
		// A query's cursor is set to watch the URI it was asked for.
		assertEquals(a, c.getNotificationUri());
		c.close();
	}

	@Test
	public void upgradeFromVersion1KeepsRowsAndAddsEveryLaterColumn() {
		File file = app.getDatabasePath("publication.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The table and column names must match the provider's, or the upgrade would not find
		// these rows.
		old.execSQL("CREATE TABLE issues (_id TEXT PRIMARY KEY, cover_date TEXT, links_last_modified TEXT)");
		old.execSQL("CREATE TABLE subscription (_id TEXT PRIMARY KEY)");
		old.execSQL("INSERT INTO issues VALUES ('kept', '2019', 'stale')");
		old.execSQL("INSERT INTO subscription VALUES ('old.sub')");
		old.setVersion(1);
		// Closing before any resolver call leaves a version 1 file for the provider's first open
		// to upgrade.
		old.close();

		// The old row is kept, but its 'stale' value reads back empty, so the upgrade resets this
		// column.
		assertEquals(List.of(""), column(item(IssueData.CONTENT_URI, "kept"), IssueData.LINKS_LAST_MODIFIED));
		assertEquals(List.of(""), column(IssueData.CONTENT_URI, IssueData.ISSUE_LOCALIZED_PRICE));
		// Columns added by the upgrade take defaults: empty text for the price, "0" for the
		// free-trial flag.
		assertEquals(List.of("0"), column(SubscriptionData.CONTENT_URI, SubscriptionData.PREFERRED_FREE_TRIAL));
		assertEquals(IssueData.CONTENT_URI, resolver.insert(IssueData.CONTENT_URI,
				values(IssueData.PRODUCT_ID, "new", IssueData.MAZ_PRODUCT_ID, "m", IssueData.DEFAULT_CLIPPING_URL, "u")));
		// Version 1 had no link table, so this insert succeeds only if the upgrade created it.
		assertEquals(LinkData.CONTENT_URI, resolver.insert(LinkData.CONTENT_URI, values(LinkData.LINK_NAME, "n")));
		assertEquals(7, databaseVersion());
	}

	@Test
	public void itemUriProductIdIsDecodedAndQuoted() {
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "O'Brien"));
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "x/y"));
		// The apostrophe must be quoted when the id goes into SQL, or this query would fail.
		assertEquals(List.of("O'Brien"), column(item(IssueData.CONTENT_URI, "O'Brien"), IssueData.PRODUCT_ID));
		// item() sends "x/y" as the single segment "x%2Fy", and the provider decodes it back to
		// match the row.
		assertEquals(1, resolver.delete(item(IssueData.CONTENT_URI, "x/y"), null, null));
	}

	@Test
	public void callersSelectionStaysInsideTheProductFilter() {
		resolver.insert(SubscriptionData.CONTENT_URI, values(SubscriptionData.PRODUCT_ID, "a", SubscriptionData.FREE_TRIAL, "1w"));
		resolver.insert(SubscriptionData.CONTENT_URI, values(SubscriptionData.PRODUCT_ID, "b", SubscriptionData.FREE_TRIAL, "1m"));
		String either = "free_trial = ? OR free_trial = ?";
		String[] args = {"1w", "1m"};
		// The selection alone matches both rows; a count of 1 shows it is combined with the
		// product filter as one group, since "product = a AND trial = 1w OR trial = 1m" would also
		// reach b.
		assertEquals(1, resolver.update(item(SubscriptionData.CONTENT_URI, "a"), values(SubscriptionData.PURCHASE_STATUS, 1), either, args));
		assertEquals(1, resolver.delete(item(SubscriptionData.CONTENT_URI, "a"), either, args));
		assertEquals(List.of("b"), column(SubscriptionData.CONTENT_URI, SubscriptionData.PRODUCT_ID));
	}

	@Test
	public void insertOnAnExistingKeyReplacesTheWholeRow() {
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "a", IssueData.ISSUE_NAME, "First", IssueData.LAST_READ_PAGE, 12));
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "a", IssueData.ISSUE_NAME, "Second"));
		// The second insert gave no page, and the replaced row shows "0", not the earlier 12.
		assertEquals(List.of("0"), column(IssueData.CONTENT_URI, IssueData.LAST_READ_PAGE));
		assertEquals(List.of("Second"), column(IssueData.CONTENT_URI, IssueData.ISSUE_NAME));
	}

	@Test
	public void unmatchedUriIsRefusedByEveryCall() {
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "a"));
		// A second segment after the product id matches no pattern.
		Uri unknown = Uri.parse("content://" + PublicationProvider.AUTHORITY + "/issues/a/b");
		assertNull(resolver.query(unknown, null, null, null, null));
		assertEquals(Uri.EMPTY, resolver.insert(unknown, values(IssueData.PRODUCT_ID, "a")));
		assertEquals(0, resolver.update(unknown, values(IssueData.ISSUE_NAME, "x"), null, null));
		assertEquals(0, resolver.delete(unknown, null, null));
	}

	@Test
	public void insertWithNullOrEmptyValuesLeavesTheDatabaseUntouched() {
		assertEquals(Uri.EMPTY, resolver.insert(IssueData.CONTENT_URI, null));
		assertEquals(Uri.EMPTY, resolver.insert(IssueData.CONTENT_URI, new ContentValues()));
		// No database file exists afterwards, so nothing is opened until a call has real values.
		assertFalse(app.getDatabasePath("publication.db").exists());
	}

	@Test
	public void selectionThatSqliteRejectsGivesNullOrZero() {
		resolver.insert(IssueData.CONTENT_URI, values(IssueData.PRODUCT_ID, "a"));
		// SQLite rejects the unknown column, and the provider answers null or 0 instead of
		// throwing.
		assertNull(resolver.query(IssueData.CONTENT_URI, null, "no_such_column = 1", null, null));
		assertEquals(0, resolver.update(IssueData.CONTENT_URI, values(IssueData.ISSUE_NAME, "x"), "no_such_column = 1", null));
		assertEquals(0, resolver.delete(IssueData.CONTENT_URI, "no_such_column = 1", null));
		// The failed update and delete leave the row as it was.
		assertEquals(List.of("a"), column(IssueData.CONTENT_URI, IssueData.PRODUCT_ID));
	}

	/**
	 * Uri.encode turns reserved characters into escapes, so a product id such as "x/y" stays one
	 * path segment.
	 */
	private static Uri item(Uri collection, String productId) {
		return Uri.withAppendedPath(collection, Uri.encode(productId));
	}

	/**
	 * Arguments alternate key, value; keys must be Strings and the count even, else a
	 * ClassCastException or ArrayIndexOutOfBoundsException is thrown.
	 */
	private static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// String.valueOf stores numbers as text, e.g. 5 becomes "5".
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	/**
	 * Collects one column as strings in cursor order, giving an empty list when no row matches; a
	 * null cursor would throw here.
	 */
	private List<String> column(Uri uri, String name) {
		List<String> out = new ArrayList<>();
		try (Cursor c = resolver.query(uri, new String[] {name}, null, null, null)) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		return out;
	}

	/**
	 * Reads the version from the file itself, bypassing the provider, so the file must already
	 * exist.
	 */
	private int databaseVersion() {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("publication.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY)) {
			return db.getVersion();
		}
	}

	/**
	 * A null projection returns all columns, so the count works even when no row exists.
	 */
	private int columnCount(Uri uri) {
		try (Cursor c = resolver.query(uri, null, null, null, null)) {
			return c.getColumnCount();
		}
	}
}
