/*
 * Declares an empty Dagger module with no bindings or provider methods.
 */
package com.example

import dagger.Module

@Module
abstract class BindingModule
