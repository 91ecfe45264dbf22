package com.mitanix.component_forum.domain.entity

/** The kind of a forum item; passed by name as the graph's forumItemType argument. */
enum class ForumItemType { NEWS, POST, MARKET, SPECIAL_OFFER }
