/*
 * Action tags that the click listeners put on the shared confirm dialog's title view.
 */
package app.elvoto.activity;

enum RelativeCircleAction {
	AGREE_RELATIVE_TO_CIR, REFUSE_RELATIVE_TO_CIR, DEL_RELATIVE_CIR
}
