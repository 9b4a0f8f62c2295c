/*
 * A pair of an image resource id and its text; both are set once in the constructor and then only
 * read.
 */
package lww.wecircle.datamodel;

/**
 * 表情：图片资源ID和对应的文字
 */
public class ChatEmoji {

	private int id;
	private String character;

	public ChatEmoji(int id, String character) {
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}
}
