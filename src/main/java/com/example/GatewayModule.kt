/*
 * Declares an empty Dagger module with no bindings.
 */
package com.example

import dagger.Module

@Module
abstract class GatewayModule
