package com.lorlalia.circe.data;

/**
 * A pending friend request (kept by SessionEngine; no packet fills it yet).
 */
public class RosterRequestChatter {
}
