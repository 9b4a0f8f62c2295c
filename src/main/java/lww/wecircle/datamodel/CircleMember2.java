package lww.wecircle.datamodel;

import java.io.Serializable;

/**
 * A member in a picker list with its check mark. Two entries are equal when they hold the same
 * user, so a pick made in one list is found in another.
 */
public class CircleMember2 implements Serializable {
	public CircleMember circleMember;
	public boolean isCheck;

	public CircleMember2(CircleMember circleMember) {
		this.circleMember = circleMember;
	}

	public CircleMember getCircleMember() {
		return circleMember;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CircleMember2 && circleMember.user_id != null
				&& circleMember.user_id.equals(((CircleMember2) o).circleMember.user_id);
	}

	@Override
	public int hashCode() {
		return circleMember.user_id == null ? 0 : circleMember.user_id.hashCode();
	}
}
