/*
 * Checks that the parser, built for GetMemberInfoResult, turns a reply into a SparseArray keyed by
 * its numeric code. Code 0 maps to the typed data, a nonzero code such as 2490 maps to the msg
 * text, and text that is not JSON maps to key -1 with a null value.
 */
package lww.wecircle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import com.alibaba.fastjson.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lww.wecircle.datamodel.GetMemberInfoResult;

@RunWith(RobolectricTestRunner.class)
public class TypedResponseParserTest {
	private final TypedResponseParser parser = new TypedResponseParser(
			new TypeReference<GetMemberInfoResult>() {}.getType());

	@Test
	public void codeZeroGivesTheTypedDataAndPicturesAsUrls() {
		SparseArray<Object> values = parser.parse("{\"code\":\"0\",\"msg\":\"\",\"data\":{\"circle_user_info\":"
				+ "{\"nick_name\":\"Ann\",\"is_friend\":1},\"news_info\":[{\"nid\":\"7\",\"pic_count\":1,"
				+ "\"pic\":[{\"id\":\"1\",\"url\":\"http://h/p.jpg\"}]}]}}");
		assertEquals(0, values.keyAt(0));
		GetMemberInfoResult info = (GetMemberInfoResult) values.get(0);
		assertEquals("Ann", info.getCircle_user_info().getNick_name());
		// is_friend arrives as the number 1 and reads back as the string "1".
		assertEquals("1", info.getCircle_user_info().getIs_friend());
		// is_shield is missing from the JSON yet reads 2.
		assertEquals(2, info.getCircle_user_info().getIs_shield());
		// Each picture object in pic is reduced to its url string in getPics.
		assertEquals("http://h/p.jpg", info.getNews_info().get(0).getPics().get(0));
	}

	@Test
	public void otherCodesGiveTheMessageAndUnreadableRepliesMinusOne() {
		SparseArray<Object> values = parser.parse("{\"code\":\"2490\",\"msg\":\"nothing was paid\",\"data\":\"\"}");
		assertEquals(2490, values.keyAt(0));
		assertEquals("nothing was paid", values.get(2490));
		values = parser.parse("<html>");
		assertEquals(-1, values.keyAt(0));
		assertNull(values.get(-1));
	}
}
