/*
 * Lists the same four constants, in the same order, as ForumItemType.
 */
package com.mitanix.component_forum.domain.entity

enum class ForumListType { NEWS, POST, MARKET, SPECIAL_OFFER }
