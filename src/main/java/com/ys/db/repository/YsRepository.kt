/*
 * Declares a repository that adds nothing to what RepositoryBase provides.
 */
package com.ys.db.repository

class YsRepository : RepositoryBase()
