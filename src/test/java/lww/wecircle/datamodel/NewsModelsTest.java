/*
 * Writes news models into an Android Parcel and reads them back, checking that an item's nested
 * lists of pictures, praises and replies, and a land mine's place and author, come through. It
 * also checks which row type a user news item picks from its constructor arguments.
 */
package lww.wecircle.datamodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsModelsTest {

	/**
	 * Rewinds the parcel to position 0 after writing so that CREATOR reads from the start; without
	 * it, reading would begin past the written data.
	 */
	private static Parcel written(android.os.Parcelable p) {
		Parcel parcel = Parcel.obtain();
		p.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void newsItemCarriesPicturesPraisesAndRepliesThroughAParcel() {
		// The second constructor argument comes back as circle_id.
		AllNewsItem item = new AllNewsItem(1, "42");
		item.name = "Ann";
		item.add_time = "1500000000";
		item.nid = "7";
		item.pic = new ArrayList<NewsPicData>();
		// The copy's thumb_width reads 160, the fifth argument, not the fourth (120).
		item.pic.add(new NewsPicData("3", "7", 120, 160, "http://x/p.jpg"));
		item.praise_list = new ArrayList<PraiseItem>();
		item.praise_list.add(new PraiseItem("9", "Bob", "http://x/b.jpg"));
		item.rlist = new ArrayList<ReviewListItem>();
		// Of the eleven arguments, the copy shows the fifth ("9") as from_userid, the ninth
		// ("Ann") as to_user_nick_name and the last as can_del.
		item.rlist.add(new ReviewListItem("hi", "1500000100", "a.jpg", "Bob", "9",
				"11", "7", "c.jpg", "Ann", "5", 1));
		item.comment_count = 1;

		AllNewsItem copy = (AllNewsItem) AllNewsItem.CREATOR.createFromParcel(written(item));

		assertEquals("Ann", copy.name);
		assertEquals("1500000000", copy.add_time);
		assertEquals("42", copy.circle_id);
		assertEquals(1, copy.comment_count);
		assertEquals("http://x/p.jpg", copy.pic.get(0).url);
		assertEquals(160, copy.pic.get(0).thumb_width);
		assertEquals("Bob", copy.praise_list.get(0).praise_nick_name);
		ReviewListItem reply = copy.rlist.get(0);
		assertEquals("9", reply.from_userid);
		assertEquals("Ann", reply.to_user_nick_name);
		assertEquals(1, reply.can_del);
	}

	@Test
	public void landMineKeepsPlaceAndAuthorThroughAParcel() {
		ArrayList<NewsPicData> pics = new ArrayList<NewsPicData>();
		// Of these 23 arguments the checks rely on the second and third (latitude, longitude), the
		// sixth (user_id), the seventh (add_time), the eighteenth (news id) and the nineteenth
		// (sex).
		LandMineData mine = new LandMineData("5", 31.2, 121.5, "Street 1", 300, "8",
				1500000000L, "a.jpg", "Ann", "2", "", "text", 0, pics, "42", "C", 3,
				"77", "1", 4, 1, 2, 1);

		LandMineData copy = (LandMineData) LandMineData.CREATOR.createFromParcel(written(mine));

		assertEquals("8", copy.user_id);
		// A delta of 0 means the doubles must come back exactly.
		assertEquals(31.2, copy.latitude, 0);
		assertEquals(121.5, copy.longitude, 0);
		assertEquals(1500000000L, copy.add_time);
		assertEquals("77", copy.getNews_id());
		assertEquals("1", copy.getSex());
	}

	@Test
	public void userNewsRowWithoutPictureUsesTheTextLayout() {
		// The two rows differ only in their last three arguments: "u", "1", 2 gives type 1 and "",
		// "2", 0 gives type 3.
		assertEquals(1, new UserNewsListItem("7", "c", "1", "n", "t", "u", "1", 2).type);
		assertEquals(3, new UserNewsListItem("7", "c", "1", "n", "t", "", "2", 0).type);
	}
}
