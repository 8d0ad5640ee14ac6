/*
 * Declares an empty marker interface with no members.
 */
package com.example

interface AuthApi
