/*
 * Declares TestDriveListItem as a class with no members.
 */
package com.obrinor.business.domain.model

class TestDriveListItem
