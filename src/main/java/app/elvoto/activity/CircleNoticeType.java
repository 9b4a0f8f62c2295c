/*
 * Six constants of one circle-notice type; their order fixes each ordinal value.
 */
package app.elvoto.activity;

enum CircleNoticeType {
	AGREE_ADD_TO_AS_LOWCIR,
	REFULSE_ADD_TO_AS_LOWCIR,
	AGREE_EXIT_CIRGROUP,
	REFULSE_EXIT_CIRGROUP,
	RQ_EXIT_UPCIR,
	DEL_LOWCIR;
}
