package com.example

typealias GatewayViewModel = BaseViewModel
