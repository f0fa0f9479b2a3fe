/*
 * Exposes a local SQLite database with three tables (issues, subscription, links) through
 * Android's content provider interface under one authority. A UriMatcher built in the constructor
 * turns each request URI into either a collection code or a single-row code. Single-row codes add
 * a filter on the product id taken from the last path segment, then fall through to the collection
 * code's table choice. Query, insert, update and delete are each synchronized on the provider and
 * reach the database through the nested open helper; the write methods notify observers of the
 * request URI when rows change. The three nested column classes hold the table names, column
 * names, URIs and MIME types shared by callers and by the schema and migration code.
 */
package com.torritra.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class PublicationProvider extends ContentProvider {

	public static final String AUTHORITY = "com.torritra.acumen1.maz.provider";
	/**
	 * Maps request paths to the integer codes below: a path of just the table name gives a
	 * collection code, and one extra segment gives the matching single-row code.
	 */
	private final UriMatcher mUriMatcher;
	/**
	 * Set in onCreate, so it is null until the platform calls onCreate; every data method reaches
	 * the database only through it.
	 */
	private DatabaseHelper mOpenHelper;
	/**
	 * Match codes: each table has a collection code and a single-row code, and the values only
	 * need to be distinct from each other.
	 */
	private static final int ISSUES = 1;
	private static final int ISSUE_ID = 2;
	private static final int SUBSCRIPTIONS = 10;
	private static final int SUBSCRIPTION_ID = 20;
	private static final int LINKS = 100;
	private static final int LINK_ID = 200;

	public PublicationProvider() {
		super();
		// NO_MATCH is what match returns for any other authority or path, and each data method
		// maps it to its own not-found result.
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(AUTHORITY, "issues", ISSUES);
		// The * wildcard matches exactly one path segment, the product id; .../issues/abc matches
		// ISSUE_ID, while .../issues/abc/def matches nothing.
		mUriMatcher.addURI(AUTHORITY, "issues/*", ISSUE_ID);
		// The subscriptions path is the singular "subscription", matching the table name.
		mUriMatcher.addURI(AUTHORITY, "subscription", SUBSCRIPTIONS);
		mUriMatcher.addURI(AUTHORITY, "subscription/*", SUBSCRIPTION_ID);
		mUriMatcher.addURI(AUTHORITY, "links", LINKS);
		mUriMatcher.addURI(AUTHORITY, "links/*", LINK_ID);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; SQLiteOpenHelper opens or creates the database file on the first
		// getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public synchronized String getType(Uri uri) {
		// Unmatched URIs return null, meaning no known MIME type.
		switch (mUriMatcher.match(uri)) {
		case ISSUES:
			return IssueData.CONTENT_TYPE;
		case ISSUE_ID:
			return IssueData.CONTENT_ITEM_TYPE;
		case SUBSCRIPTIONS:
			return SubscriptionData.CONTENT_TYPE;
		case SUBSCRIPTION_ID:
			return SubscriptionData.CONTENT_ITEM_TYPE;
		case LINKS:
			return LinkData.CONTENT_TYPE;
		case LINK_ID:
			return LinkData.CONTENT_ITEM_TYPE;
		}
		return null;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		try {
			String orderBy;
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

			int uriType = mUriMatcher.match(uri);
			// Single-row cases add a WHERE on the product id and have no break, so they fall into
			// their collection case, which sets the table and sort order. For links the filter is
			// on the product_id column, not the link id, so .../links/p1 returns every link row of
			// product p1.
			switch (uriType) {
			case ISSUE_ID:
				// Uri.decode turns percent escapes back into characters, and sqlEscapeString wraps
				// the id in single quotes and doubles any quote inside it, so o'brien becomes
				// 'o''brien'.
				String productId = Uri.decode(uri.getLastPathSegment());
				qb.appendWhere(IssueData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId));
			case ISSUES:
				qb.setTables(IssueData.TABLE_NAME);
				// A null or empty caller order falls back to the table's default order.
				if (TextUtils.isEmpty(sortOrder)) {
					orderBy = IssueData.DEFAULT_SORT_ORDER;
				} else {
					orderBy = sortOrder;
				}
				break;
			case SUBSCRIPTION_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				qb.appendWhere(SubscriptionData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId));
			case SUBSCRIPTIONS:
				qb.setTables(SubscriptionData.TABLE_NAME);
				if (TextUtils.isEmpty(sortOrder)) {
					orderBy = SubscriptionData.DEFAULT_SORT_ORDER;
				} else {
					orderBy = sortOrder;
				}
				break;
			case LINK_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				qb.appendWhere(LinkData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId));
			case LINKS:
				qb.setTables(LinkData.TABLE_NAME);
				if (TextUtils.isEmpty(sortOrder)) {
					orderBy = LinkData.DEFAULT_SORT_ORDER;
				} else {
					orderBy = sortOrder;
				}
				break;
			default:
				return null;
			}

			// SQLiteQueryBuilder ANDs the appendWhere text with the caller's selection, so an id
			// URI plus a selection narrows both ways.
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			Cursor c = qb.query(db, projection, selection, selectionArgs, null,
					null, orderBy);
			// Registers the cursor on the request URI, so the notifyChange calls in insert, update
			// and delete prompt observers of this cursor to reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		try {
			String table;
			int match = mUriMatcher.match(uri);
			// For inserts the path segment is ignored: single-row codes pick the same table as
			// collection codes, and the row's key comes only from values.
			switch (match) {
			case ISSUES:
			case ISSUE_ID:
				table = IssueData.TABLE_NAME;
				break;
			case SUBSCRIPTIONS:
			case SUBSCRIPTION_ID:
				table = SubscriptionData.TABLE_NAME;
				break;

			case LINKS:
			case LINK_ID:
				table = LinkData.TABLE_NAME;
				break;

			default:
				return Uri.EMPTY;
			}

			// Null or empty values return Uri.EMPTY before the database is opened, since the
			// insert passes no null-column hack and would have no column to write.
			if ((values == null) || (values.size() == 0)) {
				return Uri.EMPTY;
			}

			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			// CONFLICT_REPLACE removes any row with the same primary key before inserting, so
			// inserting an existing product id, or for links the same link id and product id pair,
			// overwrites that row instead of failing.
			long rowId = db.insertWithOnConflict(table, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			// insertWithOnConflict returns -1 on failure; on success the request URI itself is
			// returned, not one with the new row id appended.
			if (rowId > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
				return uri;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Uri.EMPTY;
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
		int count;
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			String table;
			// Stays null for collection URIs, so only the caller's selection filters them.
			String finalWhere = null;
			int match = mUriMatcher.match(uri);
			switch (match) {
			case ISSUE_ID:
				String productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = IssueData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case ISSUES:
				table = IssueData.TABLE_NAME;
				break;

			case SUBSCRIPTION_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = SubscriptionData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case SUBSCRIPTIONS:
				table = SubscriptionData.TABLE_NAME;
				break;

			case LINK_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = LinkData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case LINKS:
				table = LinkData.TABLE_NAME;
				break;

			default:
				return 0;
			}

			// Combines the id filter with the caller's selection, bracketing the selection so an
			// OR inside it cannot widen past the id filter; .../issues/abc with selection
			// purchase_status=1 gives _id='abc' AND (purchase_status=1).
			if (selection != null) {
				if (finalWhere == null)
					finalWhere = selection;
				else
					finalWhere = finalWhere + " AND (" + selection + ")";
			}
			// A null finalWhere removes every row of the table, which is what a collection URI
			// with no selection does.
			count = db.delete(table, finalWhere, selectionArgs);

			// Observers are told only when at least one row was removed.
			if (count > 0)
				getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures report zero rows instead of throwing to the caller.
			return 0;
		}
		return count;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count;

		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			String table;
			String finalWhere = null;
			int match = mUriMatcher.match(uri);
			switch (match) {
			case ISSUE_ID:
				String productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = IssueData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case ISSUES:
				table = IssueData.TABLE_NAME;
				break;
			case SUBSCRIPTION_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = SubscriptionData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case SUBSCRIPTIONS:
				table = SubscriptionData.TABLE_NAME;
				break;

			case LINK_ID:
				productId = Uri.decode(uri.getLastPathSegment());
				finalWhere = LinkData.PRODUCT_ID + "=" + DatabaseUtils.sqlEscapeString(productId);
			case LINKS:
				table = LinkData.TABLE_NAME;
				break;
			default:
				return 0;
			}

			// Same combining rule as in delete: id filter first, caller's selection bracketed
			// after AND.
			if (selection != null) {
				if (finalWhere == null)
					finalWhere = selection;
				else
					finalWhere = finalWhere + " AND (" + selection + ")";
			}

			// values are written to every matching row; with a collection URI and no selection
			// that is the whole table.
			count = db.update(table, values, finalWhere, selectionArgs);

			if (count > 0)
				getContext().getContentResolver().notifyChange(uri, null);

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return count;
	}

	/**
	 * Owns the schema: creates all three tables on a fresh install and migrates older files step
	 * by step in onUpgrade.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "publication.db";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, so each
		 * raise needs a matching migration case placed before the DATABASE_VERSION case.
		 */
		private static final int DATABASE_VERSION = 7;
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet; the tables are built with every
			// column the migrations add, so a fresh install needs no upgrade steps.
			createIssueTable(db);
			createSubscriptionTable(db);
			createLinkTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion > oldVersion) {
				// Each case falls through so every later migration step is applied too.
				switch (oldVersion) {
					// Each try block swallows SQLException so a failing statement, such as adding
					// a column that already exists, does not stop later steps; a failure inside a
					// block still skips that block's remaining statements.
					case 1:
					// Version 1 files have no links table, so it is created here.
					try {
						createLinkTable(db);
					} catch (SQLException e) {
					}
					case 2:
						try {
							db.execSQL("ALTER TABLE subscription ADD preferred_free_trial INTEGER DEFAULT 0 ;");
							db.execSQL("ALTER TABLE subscription ADD free_trial Text ;");
							db.execSQL("UPDATE issues SET links_last_modified = '' ;");
						} catch (SQLException e) {
						}	
					case 3:
						try {
							db.execSQL("ALTER TABLE issues ADD default_clipping_url TEXT ;");
							db.execSQL("ALTER TABLE issues ADD default_clipping_text TEXT ;");
							db.execSQL("ALTER TABLE links ADD default_clipping_text TEXT ;");
						} catch (SQLException e) {
						}		
					case 4:
						try {
							db.execSQL("ALTER TABLE issues ADD maz_product_id TEXT ;");
						} catch (SQLException e) {
						}	
					case 5:
						try {
							// SQLite only allows adding a NOT NULL column when it has a non-null
							// default, which '' supplies for existing rows.
							db.execSQL("ALTER TABLE issues ADD issue_localized_price TEXT NOT NULL DEFAULT '';");
							db.execSQL("ALTER TABLE subscription ADD subscription_localized_price TEXT NOT NULL DEFAULT '';");
						} catch (SQLException e) {
						}	
					case 6:
						try {
							db.execSQL("ALTER TABLE links ADD link_name TEXT ;");
						} catch (SQLException e) {
						}
					// Already at the latest version, so nothing runs.
					case DATABASE_VERSION:
						break;
					// Any old version not listed above drops all three tables and rebuilds them
					// through onCreate, so their stored rows are lost.
					default:
						db.execSQL("DROP TABLE IF EXISTS links");
						db.execSQL("DROP TABLE IF EXISTS subscription");
						db.execSQL("DROP TABLE IF EXISTS issues");
						onCreate(db);
						break;
				}
			}
		}

		private void createIssueTable(SQLiteDatabase db) {
			// The product id, stored in _id, is the primary key, which is what lets insert's
			// CONFLICT_REPLACE overwrite an issue by id.
			db.execSQL("CREATE TABLE " + IssueData.TABLE_NAME
					+ " (" + IssueData.PRODUCT_ID + " TEXT NOT NULL,"
					+ IssueData.ISSUE_NAME + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.ISSUE_DESCRIPTION + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.ISSUE_PRICE + " REAL NOT NULL DEFAULT '',"
					+ IssueData.ISSUE_LAST_MODIFIED + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.COVER_DATE + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.BASE_PATH + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.ISSUELINK_URL + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.LINKS_LAST_MODIFIED + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.TABLE_OF_CONTENTS + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.PAGE_OFFSET + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.IS_ISSUE_LANDSCAPE + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.ISSUE_DELETED + " TEXT NOT NULL DEFAULT 'NO',"
					+ IssueData.DEFAULT_CLIPPING_URL + " TEXT ,"
					+ IssueData.DEFAULT_CLIPPING_TEXT + " TEXT ,"
					+ IssueData.ISSUE_INVALID + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.RESOLUTION_USED + " TEXT NOT NULL DEFAULT '',"
					+ IssueData.DOWNLOAD_PROGRESS + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.PREVIEW_PROGRESS + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.PURCHASE_STATUS + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.LAST_READ_PAGE + " INTEGER NOT NULL DEFAULT 0,"
					+ IssueData.MAZ_PRODUCT_ID + " TEXT ,"
					+ IssueData.ISSUE_LOCALIZED_PRICE + " TEXT NOT NULL DEFAULT '',"
					+ "PRIMARY KEY (" + IssueData.PRODUCT_ID
					+ "),UNIQUE (" + IssueData.PRODUCT_ID + "));");
		}

		private void createSubscriptionTable(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + SubscriptionData.TABLE_NAME
					+ " (" + SubscriptionData.PRODUCT_ID + " TEXT NOT NULL,"
					+ SubscriptionData.SUBSCRIPTION_PRICE + " REAL NOT NULL DEFAULT 0,"
					+ SubscriptionData.FREE_TRIAL + " TEXT ,"
					+ SubscriptionData.PREFERRED_FREE_TRIAL + " INTEGER DEFAULT 0,"
					+ SubscriptionData.SUBSCRIPTION_INVALID + " INTEGER NOT NULL DEFAULT 0,"
					+ SubscriptionData.PURCHASE_STATUS + " INTEGER NOT NULL DEFAULT 0,"
					+ SubscriptionData.SUBSCRIPTION_START_DATE + " TEXT NOT NULL DEFAULT '',"
					+ SubscriptionData.SUBSCRIPTION_END_DATE + " TEXT NOT NULL DEFAULT '',"
					+ SubscriptionData.SUBSCRIPTION_LOCALIZED_PRICE + " TEXT NOT NULL DEFAULT '',"
					+ "PRIMARY KEY (" + SubscriptionData.PRODUCT_ID + ")," 
					+ "UNIQUE (" + SubscriptionData.PRODUCT_ID + "));");
		}

		private void createLinkTable(SQLiteDatabase db) {
			// Keyed on the pair of link id and product id, so the same link id can appear once per
			// product.
			db.execSQL("CREATE TABLE " + LinkData.TABLE_NAME
					+ " (" + LinkData.LINK_ID + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.PAGE + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_X1 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_Y1 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_X2 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_Y2 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_HEIGHT + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_WIDTH + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_URL + " TEXT NOT NULL DEFAULT '',"
					+ LinkData.LINK_TYPE + " TEXT NOT NULL DEFAULT '',"
					+ LinkData.LINK_MODIFIED + " TEXT NOT NULL DEFAULT '',"
					+ LinkData.LINK_CREATED + " TEXT NOT NULL DEFAULT '',"
					+ LinkData.LINK_AUTO_TRIGGER + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_FULL_SCREEN + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_INLINE + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_CLIPPINGS_URL + " INTEGER NOT NULL DEFAULT 0,"	
					+ LinkData.TRIGGER_ID + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.TRIGGER_URL + " TEXT NOT NULL DEFAULT '',"
					+ LinkData.TRIGGER_X1 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.TRIGGER_Y1 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.TRIGGER_X2 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.TRIGGER_Y2 + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.LINK_DEFAULT_CLIPPING_TEXT + " TEXT ,"
					+ LinkData.LINK_NAME + " TEXT, "
					+ LinkData.LINK_INVALID + " INTEGER NOT NULL DEFAULT 0,"
					+ LinkData.PRODUCT_ID + " TEXT NOT NULL DEFAULT ''," 
					+ "PRIMARY KEY (" + LinkData.LINK_ID + "," + LinkData.PRODUCT_ID + ")," 
					+ "UNIQUE (" + LinkData.LINK_ID + "," + LinkData.PRODUCT_ID + "));");
		}
	}

	/**
	 * Contract for the issues table: its URIs, MIME types, default order and column names, used
	 * both by callers and by the schema code above.
	 */
	public static final class IssueData implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/issues");
		public static final Uri CONTENT_ID_URI_BASE = Uri
				.parse("content://" + AUTHORITY + "/issues/");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.filterer.issues";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.filterer.issues";
		/**
		 * Used by query when the caller passes no sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = "cover_date COLLATE LOCALIZED DESC";
		public static final String TABLE_NAME = "issues";
		/**
		 * The product id lives in the _id column, so an issue is keyed by a text id rather than an
		 * integer row id.
		 */
		public static final String PRODUCT_ID = _ID;
		public static final String ISSUE_NAME = "issue_name";
		public static final String ISSUE_DESCRIPTION = "issue_description";
		public static final String ISSUE_PRICE = "issue_price";
		public static final String ISSUE_LAST_MODIFIED = "issue_last_modified";
		public static final String COVER_DATE = "cover_date";
		public static final String BASE_PATH = "base_path";
		public static final String ISSUELINK_URL = "issuelink_url";
		public static final String TABLE_OF_CONTENTS = "table_of_contents";
		public static final String PAGE_OFFSET = "page_offset";
		public static final String IS_ISSUE_LANDSCAPE = "is_issue_landscape";
		public static final String RESOLUTION_USED = "resolution_used";
		public static final String DOWNLOAD_PROGRESS = "download_progress";
		public static final String PREVIEW_PROGRESS = "preview_progress";
		public static final String PURCHASE_STATUS = "purchase_status";
		public static final String LAST_READ_PAGE = "last_read_page";
		public static final String ISSUE_DELETED = "issue_deleted";
		public static final String LINKS_LAST_MODIFIED = "links_last_modified";
		public static final String DEFAULT_CLIPPING_URL = "default_clipping_url";
		public static final String DEFAULT_CLIPPING_TEXT = "default_clipping_text";
		public static final String ISSUE_INVALID = "issue_invalid";
		public static final String MAZ_PRODUCT_ID = "maz_product_id";
		public static final String ISSUE_LOCALIZED_PRICE= "issue_localized_price";

		/**
		 * Holds only constants and is never instantiated.
		 */
		private IssueData() {
		}
	};

	/**
	 * Contract for the subscription table, built the same way as IssueData.
	 */
	public static final class SubscriptionData implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/subscription");
		public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
				+ AUTHORITY + "/subscription/");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.filterer.subscription";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.filterer.subscription";
		public static final String DEFAULT_SORT_ORDER = "_id COLLATE LOCALIZED ASC";
		public static final String TABLE_NAME = "subscription";
		/**
		 * As with issues, the subscription's product id is stored in the _id column and is its
		 * primary key.
		 */
		public static final String PRODUCT_ID = _ID;
		public static final String PRODUCT_ID_PRINT_SUB = "print.sub";
		public static final String DUMMY_SUB_EXTENSION = ".sub";
		public static final String SUBSCRIPTION_PRICE = "subscription_price";
		public static final String FREE_TRIAL = "free_trial";
		public static final String PREFERRED_FREE_TRIAL = "preferred_free_trial";
		public static final String SUBSCRIPTION_INVALID = "subscription_invalid";
		public static final String PURCHASE_STATUS = "purchase_status";
		public static final String SUBSCRIPTION_START_DATE = "subscription_start_date";
		public static final String SUBSCRIPTION_END_DATE = "subscription_end_date";
		public static final String SUBSCRIPTION_LOCALIZED_PRICE= "subscription_localized_price";

		private SubscriptionData() {
		}
	};

	/**
	 * Contract for the links table; here _ID is the link id and PRODUCT_ID is a separate column,
	 * so the single-row links URI filters by product and can return many rows.
	 */
	public static final class LinkData implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/links");
		public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
				+ AUTHORITY + "/links/");
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.filterer.links";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.filterer.links";
		/**
		 * Used by query when no order is given: product_id descending, then page ascending within
		 * each product.
		 */
		public static final String DEFAULT_SORT_ORDER = "product_id COLLATE LOCALIZED DESC, page ASC";
		public static final String TABLE_NAME = "links";
		public static final String LINK_ID = _ID;
		public static final String PAGE = "page";
		public static final String LINK_X1 = "link_x1";
		public static final String LINK_Y1 = "link_y1";
		public static final String LINK_X2 = "link_x2";
		public static final String LINK_Y2 = "link_y2";
		public static final String LINK_HEIGHT = "link_height";
		public static final String LINK_WIDTH = "link_width";
		public static final String LINK_URL = "link_url";
		public static final String LINK_TYPE = "link_type";
		public static final String LINK_MODIFIED = "link_modified";
		public static final String LINK_CREATED = "link_created";
		public static final String LINK_AUTO_TRIGGER = "link_auto_trigger";
		public static final String LINK_FULL_SCREEN = "link_full_screen";
		public static final String LINK_INLINE = "link_inline";
		public static final String LINK_CLIPPINGS_URL = "link_clippings_url";
		public static final String TRIGGER_ID = "trigger_id";
		public static final String TRIGGER_URL = "trigger_url";
		public static final String TRIGGER_X1 = "trigger_x1";
		public static final String TRIGGER_Y1 = "trigger_y1";
		public static final String TRIGGER_X2 = "trigger_x2";
		public static final String TRIGGER_Y2 = "trigger_y2";
		/**
		 * Uses the same column name as IssueData's default_clipping_text, matching the column the
		 * version 3 migration adds to links.
		 */
		public static final String LINK_DEFAULT_CLIPPING_TEXT = "default_clipping_text";
		public static final String LINK_NAME = "link_name";
		public static final String LINK_INVALID = "link_invalid";
		public static final String PRODUCT_ID = "product_id";

		private LinkData() {
		}
	};

}
