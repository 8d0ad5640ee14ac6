package com.example

typealias AccountOpeningDataSource = AccountOpeningRepositoryImpl
